package com.peltavex.megaplay.base;

/**
 * Empty marker interface that bounds the view type of BaseViewModel.
 */
public interface BaseView {
}
