/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview.model.IPickerViewData), which is not served here.
 * Written from the app's calls: an item that gives its own picker text.
 */
package com.bigkoo.pickerview.model;

/**
 * Picker item with its display text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
