// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) IYWLoginService: IM sign-in and sign-out.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
