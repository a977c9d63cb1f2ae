/*
 * Receives callbacks from the WeChat client: onCreate builds an IWXAPI for the configured app id
 * and hands it the launching intent, which calls back onReq or onResp on this activity. A
 * successful auth response forwards its code to the application, a failed one shows a toast, and
 * both callbacks finish the activity.
 */
package org.norneto.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.norneto.common.circle.CircleConfig;
import org.norneto.common.util.AppConfig;
import org.norneto.common.util.LogUtil;
import org.norneto.reader.ReaderApplication;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    private static final String tag = WXEntryActivity.class.getSimpleName();

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, AppConfig.getAppId(CircleConfig.getInstance().getAppKey()), false);

        try
        {
            Intent intent = getIntent();
            // handleIntent returns false when the SDK cannot handle the intent, and then no
            // callback runs to close the activity, so it is finished here.
            boolean res = api.handleIntent(intent, this);
            if (!res)
            {
                // 无法处理该intent
                finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq req)
    {
        LogUtil.info(tag, "onReq:" + req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp)
    {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH)
        {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            if (authResp.errCode == 0)
            {
                ReaderApplication.sendLoginCodeEvent(this, authResp.code);
            }
            else
            {
                Toast.makeText(this, "登录失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }

        finish();
    }
}
