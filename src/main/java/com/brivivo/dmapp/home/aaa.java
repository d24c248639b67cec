/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivivo.dmapp.home;

public class aaa {
}
