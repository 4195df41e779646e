/*
 * A static LiveData flag that all observers share for the float window's visibility.
 */
package com.wk.wallpaper.view;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class FloatWindowMain extends ViewModel {
    public static MutableLiveData<Boolean> floatWindowVisible = new MutableLiveData<>();
}
