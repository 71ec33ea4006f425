/*
 * Hosts the BaseDialogFragment subclass named by the "_class_name" intent extra in a single
 * activity. onCreate creates the fragment through createFragment and applies the fragment's theme,
 * or an SDK default chosen by the intent action, before the window is built. It then packs the
 * widget id, serial id and merged extras into the fragment's arguments and adds the fragment to
 * fragment_layout. startDialogFragment builds a launching intent, and onActivityResult passes
 * results on to the hosted fragments.
 */
package com.jalnezo.comm.widget.sdk.dialogactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.example.raccoon.dialogwidget.R;
import com.jalnezo.comm.widget.global.utils.UsageStatsUtils;
import com.jalnezo.comm.widget.sdk.databinding.ActivityWidgetDialogBinding;
import com.xxxlin.core.activity.BaseVBActivity;

import java.util.List;

import unnamed.BaseDialogFragment;
import unnamed.FragmentTransactionBuilder;
import unnamed.Logger;
import unnamed.WidgetConfig;
import unnamed.WidgetViewUtils;

public class DialogActivity extends BaseVBActivity<ActivityWidgetDialogBinding> {

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // After the default handling, the same result is handed to each fragment the support
        // fragment manager currently holds, in the order getFragments returns them.
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setTheme has to run before the activity's views are created, so for the two launch
        // actions the fragment is created first just to read its theme. A theme of 0 falls back to
        // a dialog style for action_launch_dialog_fragment, or to a no-title app theme for
        // action_launch_fragment.
        Intent intent = getIntent();
        String action = intent.getAction();
        String className = intent.getStringExtra("_class_name");
        BaseDialogFragment fragment = null;
        if("action_launch_dialog_fragment".equals(action)) {
            fragment = createFragment(className);
            @StyleRes int theme = fragment.getTheme();
            if(theme == 0){
                setTheme(R.style.CommWidgetSDK_DialogActivity);
            }else{
                setTheme(theme);
            }
        }else if("action_launch_fragment".equals(action)) {
            fragment = createFragment(className);
            @StyleRes int theme = fragment.getTheme();
            if(theme == 0){
                setTheme(R.style.CommWidgetSDK_AppTheme_NoTitle);
            }else{
                setTheme(theme);
            }
        }

        super.onCreate(savedInstanceState);
        Logger.log("");

        // 需要自己添加fragment
        // Defaults to -1 when no widget id was passed.
        int systemWidgetId = intent.getIntExtra("_system_widget_id", -1);
        String serialId = intent.getStringExtra("_serial_id");
        String extras = intent.getStringExtra("_extras");
        Logger.log("className=" + className+",systemWidgetId="+systemWidgetId+",serialId="+serialId+",extras="+extras);

        // With any other action, including none (as sent by startDialogFragment), no theme is
        // chosen and the fragment is only created here. createFragment's RuntimeException is
        // outside the try below, so it leaves onCreate.
        if(fragment == null) {
            fragment = createFragment(className);
        }
        try {
            // The config is parsed from the "_extras" string, then every intent extra is put into
            // it, including _class_name, _system_widget_id, _serial_id and _extras themselves. The
            // fragment gets the merged result back as the "_extras" string argument.
            WidgetConfig config = new WidgetConfig(extras);
            Bundle bundle = intent.getExtras();
            if(bundle != null) {
                for(String key : bundle.keySet()) {
                    config.put(key, bundle.get(key));
                }
            }
            Logger.log("extras=" + config);
            // 用于传递数据
            Bundle data = new Bundle();
            data.putInt("_system_widget_id", systemWidgetId);
            data.putString("_serial_id", serialId);
            data.putString("_extras", config.toString());
            fragment.setArguments(data);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransactionBuilder transactionBuilder = new FragmentTransactionBuilder(fragmentManager);
            // a recreated screen (turned, say) gets its fragment back from the saved state
            if (savedInstanceState == null) {
                transactionBuilder.add(R.id.fragment_layout, fragment);
            }
            transactionBuilder.commit();
        } catch (Throwable e) {
            // Failures while parsing extras or committing the transaction are logged and
            // swallowed, so the activity stays open without a new fragment.
            e.printStackTrace();
            Logger.error("show BaseDialogFragment error " + e.getMessage());
        }
    }

    @Deprecated
    public static void startDialogFragment(Context context, Class<? extends BaseDialogFragment> clazz) {
        // The intent has no action, so onCreate picks no theme. FLAG_ACTIVITY_NEW_TASK lets a
        // non-activity context start it. The id -1 and the null serial id and extras match the
        // defaults onCreate reads.
        Intent intent = new Intent();
        intent.setClass(UsageStatsUtils.getAppContext(), DialogActivity.class);
        intent.putExtra("_class_name", clazz.getName());
        intent.putExtra("_system_widget_id", -1);
        intent.putExtra("_serial_id", (String)null);
        intent.putExtra("_extras", (String)null);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final BaseDialogFragment createFragment(String className) {
        BaseDialogFragment fragment = null;
        try {
            // Reflection needs a public no-argument constructor. A missing class, a null name, a
            // class that is not a BaseDialogFragment or a failing constructor is logged and
            // rethrown as RuntimeException, so this never returns null.
            fragment = (BaseDialogFragment) Class.forName(className).newInstance();
        } catch (Exception e) {
            Logger.error(WidgetViewUtils.buildErrorLog(e, "create BaseDialogFragment error ").append(e.getMessage()).toString());
            throw new RuntimeException(e);
        }
        return fragment;
    }

}
