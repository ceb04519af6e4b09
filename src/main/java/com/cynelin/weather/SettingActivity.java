/*
 * Shows the settings screen: it looks up its rows, routes every row tap to one click handler, and
 * displays the app version and the size of the app's cache directory. onCreate must call initViews
 * before the other setup steps, because they dereference the view fields it fills. onClick
 * switches on the tapped view's id to go back, open another screen, send a feedback email or clear
 * the cache. The cacheClearable flag carries over between clearCache calls, so the cache can be
 * cleared only once per activity instance.
 */
package com.cynelin.weather;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynelin.weather.about.AboutActivity;
import com.cynelin.weather.city.ManagerCityActivity;
import com.cynelin.weather.utils.Utility;
import com.cynelin.weather.utils.FileUtils;
import com.cynelin.weather.web.WebViewActivity;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private ImageView commonBack;
    private TextView commonTitle;
    private RelativeLayout rlCity, rlSelfUpdate, rlClearCache, rlLike,
            rlAboutMe, rlPrivacyProtocol, rlUserManual;
    private TextView versionText, cacheSizeText;
    /**
     * Starts true and is set false after one successful clear; nothing in this class sets it back.
     */
    private Boolean cacheClearable = true;


    /**
     * Adds up FileUtils.getSize for each path in the array that exists on disk; the array holds
     * only the internal cache directory, so a missing directory gives 0.
     */
    private long getCacheSize() {
        // Appending an empty string turns the cache File into its path string.
        String cachePath = getCacheDir() + "";
        String[] allCachePaths = {cachePath};
        long totalSize = 0;
        for (int i = 0; i < allCachePaths.length; i++) {
            File file = new File(allCachePaths[i]);
            if (file.exists()) {
                totalSize += FileUtils.getSize(file);
            }
        }

        return totalSize;
    }
    
    /**
     * Every row uses this activity as its listener, so all taps end up in onClick; this must run
     * after initViews or these fields are still null.
     */
    private void bindClickListeners() {
        
        rlSelfUpdate.setOnClickListener(this);
        commonBack.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        rlAboutMe.setOnClickListener(this);
        rlPrivacyProtocol.setOnClickListener(this);
        rlUserManual.setOnClickListener(this);
        rlCity.setOnClickListener(this);
        
        
    }

    private void initViews() {

            commonBack = findViewById(R.id.common_back);
        commonTitle = findViewById(R.id.common_title);
        commonTitle.setText(getString(R.string.setting));
            rlCity = findViewById(R.id.rl_city);
            versionText = findViewById(R.id.tv_current_version);
            rlSelfUpdate = findViewById(R.id.rl_self_update);
            rlClearCache = findViewById(R.id.rl_clear_cache);
            cacheSizeText = findViewById(R.id.tv_cache_size);
            rlLike = findViewById(R.id.rl_like);
            rlAboutMe = findViewById(R.id.rl_about_me);
            rlPrivacyProtocol = findViewById(R.id.rl_privacy_protocol);
        rlUserManual = findViewById(R.id.rl_user_manual);
        
    }

    /**
     * A size above zero is shown as a readable file size via Formatter.formatFileSize; zero,
     * including a missing cache directory, shows the setting_cache_size string instead.
     */
    private void updateCacheSizeText() {

        long cacheSize = getCacheSize();
        if (cacheSize > 0) {
            cacheSizeText.setText(Formatter.formatFileSize(this, getCacheSize()));
        } else {
            cacheSizeText.setText(getString(R.string.setting_cache_size));
        }
    }

    private void showVersion() {
        versionText.setText(getString(R.string.current_version, Utility.getVersionName(this)));
    }

    /**
     * ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps; resolveActivity
     * checks that one exists before starting it.
     */
    private void sendFeedbackEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(this, R.string.tips_no_email, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // Any exception while building or launching the intent shows the same toast as having
            // no email app.
            Toast.makeText(this, R.string.tips_no_email, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes each direct child of the cache directory and keeps the directory itself. When the
     * flag is false or the size is 0, nothing happens and no toast is shown.
     */
    private void clearCache() {

        String cachePath = getCacheDir() + "";
        String[] allCachePaths = {cachePath};
        if (cacheClearable && getCacheSize() > 0) {
            for (int i = 0; i < allCachePaths.length; i++) {
                File file = new File(allCachePaths[i]);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    // listFiles returns null for a non-directory or on an I/O error, so the null
                    // check prevents a crash.
                    if (files != null && files.length != 0) {
                        for (File subFile : files) {
                            FileUtils.delete(subFile.getPath());
                        }
                    }
                }
            }
            Toast.makeText(SettingActivity.this, getString(R.string.setting_release_success), Toast.LENGTH_SHORT).show();
            // The text is reset to the placeholder without measuring the cache again.
            cacheSizeText.setText(getString(R.string.setting_cache_size));
            cacheClearable = false;
        }
    }

    /**
     * The privacy and user-manual rows both open WebViewActivity and pass "title" and "url" extras
     * taken from string resources; any other id falls to default and does nothing.
     */
    @Override
    public void onClick(View view) {

        Intent intent;
        switch (view.getId()) {
            case R.id.common_back:
                finish();
                break;
        case R.id.rl_city:
            intent = new Intent(this, ManagerCityActivity.class);
            startActivity(intent);
            break;
            case R.id.rl_clear_cache:
                clearCache();
                break;
            case R.id.rl_like:
                sendFeedbackEmail();
                break;
            case R.id.rl_about_me:
                intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_privacy_protocol:
                intent = new Intent(SettingActivity.this, WebViewActivity.class);
                intent.putExtra("title", getString(R.string.privacy_protocol));
                intent.putExtra("url", getString(R.string.privacy_protocol_url));
                startActivity(intent);
                break;
        case R.id.rl_user_manual:
            intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", getString(R.string.user_manual));
            intent.putExtra("url", getString(R.string.user_manual_url));
            startActivity(intent);
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews, because findViewById returns null until
        // then.
        setContentView(R.layout.activity_setting);
        initViews();
        bindClickListeners();
        showVersion();
        updateCacheSizeText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
