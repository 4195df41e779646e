// Stand-in for the Tongdun risk SDK's black-box callback (the SDK is not served): called with the
// device's black-box token.
package cn.tongdun.mobrisk;

public interface TDRiskCallback {
    void onEvent(String blackBox);
}
