// Stand-in for the QQ sign-in SDK, which is not rebuilt here: only the members QQEntryActivity calls.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
