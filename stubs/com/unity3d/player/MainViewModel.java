// Stand-in for the Unity player module's MainViewModel (part of the Unity engine export, not
// rebuilt). Plain: the engine's app icon asset download has nothing to fetch here.
package com.unity3d.player;

public class MainViewModel {

    public void downloadAppIconAsset() {
    }
}
