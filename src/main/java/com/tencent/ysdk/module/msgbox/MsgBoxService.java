package com.tencent.ysdk.module.msgbox;

/** What MsgBoxApi finds under the module name "msgBox". */
public interface MsgBoxService {
}
