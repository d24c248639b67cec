/*
 * Declares an empty public class aa with no members.
 */
package com.brivivo.dmapp.book;

public class aa {

}
