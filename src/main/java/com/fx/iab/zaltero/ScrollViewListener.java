/*
 * Package-private interface with no methods, taken as the argument of
 * MyScrollView.setScrollViewListener.
 */
package com.fx.iab.zaltero;

interface ScrollViewListener {

}
