/*
 * Builds the "mine" tab: it shows the app version, cache size, notification status and number of
 * cities, and turns taps on each row into a system settings screen, another activity, a web page,
 * a feedback email or a cache wipe. init binds views first, then listeners, then version and cache
 * text; initListener relies on the fields initView fills, so that order must hold. onResume
 * re-reads the notification status and city count, so they change after the user returns from the
 * settings or city screens. One shared instance is kept in a static field and cleared in
 * onDestroy.
 */
package com.cynelin.weather.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynelin.weather.BaseFragment;
import com.cynelin.weather.R;
import com.cynelin.weather.city.ManagerCityActivity;
import com.cynelin.weather.city.bean.CityBeanResult;
import com.cynelin.weather.utils.ConstantsUtil;
import com.cynelin.weather.utils.FileUtils;
import com.cynelin.weather.utils.NotificationUtil;
import com.cynelin.weather.utils.SpUtils;
import com.cynelin.weather.utils.TiniManagerUtils;
import com.cynelin.weather.utils.Utility;
import com.cynelin.weather.web.WebViewActivity;

import java.io.File;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    private static BaseFragment mInstance;
    private Activity mActivity;
    private ImageView ivBack;
    private TextView tvTitle;
    private RelativeLayout rlNotify;
    private RelativeLayout rlSelfUpdate;
    private RelativeLayout rlClearCache;
    private RelativeLayout rlLike;
    private RelativeLayout rlAboutMe;
    private RelativeLayout rlCity;
    private RelativeLayout rlPermition;
    private TextView tvCurrentVersion;
    private TextView tvCacheSize;
    private TextView tvNotifyStatus;
    private TextView tvCityCount;
    private RelativeLayout rlPrivacyProtocol;
    private RelativeLayout rlUserManual;

    /**
     * Creates the fragment on first call and returns that same object until onDestroy clears the
     * field, after which the next call builds a new one.
     */
    public static BaseFragment getInstance() {
        if (mInstance == null) {
            mInstance = new MineFragment();
        }
        return mInstance;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    /**
     * Version and cache size are set once here, while notification status and city count are
     * refreshed in onResume instead.
     */
    @Override
    public void init(View view) {
        initView();
        initListener();
        setCurrentVersion();
        setCache();
    }

    private void initView() {
        this.mActivity = getActivity();
        // The boolean returned by the status-bar call picks the background: custom_white when
        // true, color_30000000 otherwise.
        boolean isLight = TiniManagerUtils.setStatusBarTextColor(getActivity(), true);
        mContentView.setBackgroundColor(getResources().getColor(isLight ? R.color.custom_white : R.color.color_30000000));
        // Top padding equal to the status bar height keeps the title bar from sitting under the
        // status bar.
        int statusHeight = Utility.getStatusBarHeight(getActivity());
        mContentView.setPadding(0, statusHeight, 0, 0);

        ivBack = mContentView.findViewById(R.id.common_back);
        // INVISIBLE hides the shared title bar's back arrow but keeps its space, so the title
        // stays where the layout puts it.
        ivBack.setVisibility(View.INVISIBLE);
        tvTitle = mContentView.findViewById(R.id.common_title);
        tvTitle.setText(getString(R.string.mine));

        //添加的城市
        rlCity = mContentView.findViewById(R.id.rl_city);
        //通知
        rlNotify = mContentView.findViewById(R.id.rl_notify);
        //权限
        rlPermition = mContentView.findViewById(R.id.rl_permition);
        //当前版本
        tvCurrentVersion = mContentView.findViewById(R.id.tv_current_version);
        //版本更新
        rlSelfUpdate = mContentView.findViewById(R.id.rl_self_update);
        //清除缓存
        rlClearCache = mContentView.findViewById(R.id.rl_clear_cache);
        //缓存大小
        tvCacheSize = mContentView.findViewById(R.id.tv_cache_size);
        // This row opens the feedback email composer through onClick.
        rlLike = mContentView.findViewById(R.id.rl_like);
        //关于
        rlAboutMe = mContentView.findViewById(R.id.rl_about_me);
        //隐私协议
        rlPrivacyProtocol = mContentView.findViewById(R.id.rl_privacy_protocol);
        //使用说明
        rlUserManual = mContentView.findViewById(R.id.rl_user_manual);
        tvCityCount = mContentView.findViewById(R.id.tv_city_count);
        tvNotifyStatus = mContentView.findViewById(R.id.tv_notify_status);
    }

    private void initListener() {
        rlSelfUpdate.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        rlNotify.setOnClickListener(this);
        rlAboutMe.setOnClickListener(this);
        rlPrivacyProtocol.setOnClickListener(this);
        rlUserManual.setOnClickListener(this);
        rlCity.setOnClickListener(this);
        rlPermition.setOnClickListener(this);
    }

    /**
     * The located address, when non-empty, counts as one city, and each saved city adds one; for
     * example, an address plus two saved cities shows 3, and no address with nothing saved shows
     * 0.
     */
    private void setCityCount() {
        int count = 0;
        if (!TextUtils.isEmpty(ConstantsUtil.getAddress())){
            count = 1;
        }
        CityBeanResult cityBeanResult = SpUtils.getBean(getContext(), SpUtils.CITY_BEAN_RESULT, CityBeanResult.class);
        if (cityBeanResult != null){
            count = count + cityBeanResult.getCityBeans().size();
        }
        tvCityCount.setText(getString(R.string.city_count, String.valueOf(count)));
    }

    /**
     * The label follows NotificationUtil.canShowNotification; because onResume calls this, it
     * updates after the user comes back from notification settings.
     */
    private void setNotifyStatus() {
        if (NotificationUtil.canShowNotification(getContext())){
            tvNotifyStatus.setText(getString(R.string.notify_opened));
        }else {
            tvNotifyStatus.setText(getString(R.string.notify_closed));
        }
    }

    /**
     * 获取当前版本号
     */
    private void setCurrentVersion() {
        String versionName = Utility.getVersionName(mActivity);
        tvCurrentVersion.setText(getString(R.string.current_version, versionName));
    }

    /**
     * 设置缓存大小
     */
    private void setCache() {
        // A size of 0 shows the setting_cache_size string instead of a formatted "0 B"; Formatter
        // turns bytes into a unit such as KB or MB.
        if (getCacheSize() > 0) {
            tvCacheSize.setText(Formatter.formatFileSize(mActivity, getCacheSize()));
        } else {
            tvCacheSize.setText(getString(R.string.setting_cache_size));
        }
    }

    /**
     * 获取缓存大小
     */
    private long getCacheSize() {
        // The array holds only the app cache directory; each existing entry adds its
        // FileUtils.getSize total, and a missing directory leaves the result at 0.
        long cacheSize = 0;
        // Appending "" turns the File into its path string.
        String[] directories = new String[]{mActivity.getCacheDir() + ""};
        for (int i = 0; i < directories.length; i++) {
            File f = new File(directories[i]);
            if (f.exists()) {
                cacheSize += FileUtils.getSize(f);
            }
        }
        return cacheSize;
    }

    /**
     * Set to false after the first wipe, after which deleteCache does nothing for the rest of this
     * fragment instance, even if the cache grows again.
     */
    private Boolean cleanOnce = true;

    /**
     * 清除缓存
     */
    private void deleteCache() {
        String[] directories = new String[]{mActivity.getCacheDir() + ""};
        // The wipe runs only on the first tap and only when the cache holds bytes; otherwise the
        // tap shows no toast and changes nothing.
        if (cleanOnce && getCacheSize() > 0) {
            for (int j = 0; j < directories.length; j++) {
                File file = new File(directories[j]);
                // Each child of the cache directory is deleted, but the directory itself stays; a
                // null listing (unreadable) or an empty one is skipped.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files == null || files.length == 0) {
                        continue;
                    }
                    for (File f : files) {
                        FileUtils.delete(f.getPath());
                    }
                }
            }
            // The toast and the reset label appear once the loop ends, whatever each single delete
            // returned.
            Toast.makeText(mActivity, getString(R.string.setting_release_success), Toast.LENGTH_SHORT).show();
            tvCacheSize.setText(getString(R.string.setting_cache_size));
            cleanOnce = false;
        }
    }

    /**
     * 反馈问题
     */
    private void startEmailActivity() {
        // ACTION_SENDTO with a mailto: URI limits the choice to email apps, and the recipient,
        // subject and feedback string go in as extras.
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            String subject = getString(R.string.feedback);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // When no app can take the intent, the same no-email toast is shown as when launching
            // throws.
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(mActivity, R.string.tips_no_email, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(mActivity, R.string.tips_no_email, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setNotifyStatus();
        setCityCount();
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id; the back arrow's id has no case, so its taps fall
        // through to default.
        switch (v.getId()) {
            case R.id.rl_notify:
                NotificationUtil.startNotificationSetting(getContext());
                break;
            case R.id.rl_city:
                startActivity(new Intent(mActivity, ManagerCityActivity.class));
                break;
            case R.id.rl_permition:
                NotificationUtil.startAppSettings(getContext());
                break;
            case R.id.rl_about_me:
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.rl_clear_cache:
                deleteCache();
                break;
            case R.id.rl_privacy_protocol:
                // Both web rows open WebViewActivity with "title" and "url" extras, each taken
                // from string resources.
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.privacy_protocol));
                intent.putExtra("url", getString(R.string.privacy_protocol_url));
                startActivity(intent);
                break;
            case R.id.rl_user_manual:
                Intent intent1 = new Intent(mActivity, WebViewActivity.class);
                intent1.putExtra("title", getString(R.string.user_manual));
                intent1.putExtra("url", getString(R.string.user_manual_url));
                startActivity(intent1);
                break;
            case R.id.rl_like:
                startEmailActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static field lets getInstance build a fresh fragment instead of handing
        // back the destroyed one.
        mInstance = null;
    }
}
