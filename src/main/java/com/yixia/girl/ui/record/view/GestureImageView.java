/*
 * Declares an empty class with no fields and no methods.
 */
package com.yixia.girl.ui.record.view;

public class GestureImageView {
}
