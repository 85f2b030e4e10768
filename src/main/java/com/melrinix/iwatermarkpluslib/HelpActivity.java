/*
 * Hosts an in-app WebView for help and support pages, plus an about panel and a preferences panel,
 * all in one layout whose sections are switched by toggling visibility. onCreate binds the views,
 * wires the listeners and picks the first page from the "suggestion" extra. Every page load goes
 * through loadUrl, and the WebViewClient callbacks keep the progress bar, connect button and
 * back/forward arrows in step with the WebView. The three header labels double as mode markers:
 * aboutClicked and doneClicked compare their text with string resources to choose an action, so
 * showAboutLabels or showPreferenceLabels must run on every mode switch. Preference values are
 * read from MyApplication's settings object and written through SettingsPrefs.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.AnimRes;
import app.drawable.DrawableIds;
import app.drawable.ViewIds;
import app.drawable.LayoutRes;
import app.drawable.StringIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.AppUtils;
import watermark.AppConfig;
import watermark.SettingsPrefs;
import watermark.ProgressHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeoutException;

public class HelpActivity extends Activity {

    public RelativeLayout bottomBar, progressLayout, prefLayout, aboutScreen;
    public TextView leftText, centerText, rightText, freeMessage1, freeMessage2, appVersionText, copyrightText;
    public ImageView backImage, forwardImage, refreshImage;
    public EditText albumNameEdit, qualityEdit;
    public Switch sdcardSwitch;
    public ProgressBar progressBar;
    public LinearLayout historyLayout;
    public WebView webView;
    /**
     * loading is set in onPageStarted and cleared in onPageFinished, so the connect button fades
     * out once per started load. sdcardSelected holds the switch state that doneClicked compares
     * with the saved setting, and it changes only when a storage root is found.
     */
    public boolean loading = false, sdcardSelected = false;
    public Button connectButton;

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(LayoutRes.activity_help);

      leftText = (TextView) findViewById(ViewIds.tv_left);
      centerText = (TextView) findViewById(ViewIds.tv_center);
      rightText = (TextView) findViewById(ViewIds.tv_right);
      prefLayout = (RelativeLayout) findViewById(ViewIds.rl_pref);

      sdcardSwitch = (Switch) findViewById(ViewIds.swt_sdcard);
      sdcardSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
              // A null or empty root from Helper.getStorageRoot means no card is available. The
              // switch is then forced off and sdcardSelected keeps its old value, so the option
              // cannot be turned on without a card. setChecked(false) re-enters this listener with
              // isChecked false while the state changes.
              String rootPath = Helper.getStorageRoot(HelpActivity.this, true);
              if(rootPath == null || rootPath.isEmpty()){
                  sdcardSwitch.setChecked(false);
                  Toast.makeText(HelpActivity.this, getResources().getString(StringIds.sd_card_not_found), Toast.LENGTH_SHORT).show();
              }
              else{
                  sdcardSelected = isChecked;
              }
          }
      });
      qualityEdit = (EditText) findViewById(ViewIds.et_quality);
      qualitySeekBar = (SeekBar) findViewById(ViewIds.sb_quality);
      // The seek bar only writes to qualityEdit; typing in the field does not move the bar.
      // doneClicked reads the text, so either input ends up saved. For example, dragging to 80
      // writes "80".
      qualitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {

          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {

          }

          @Override
          public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
              qualityEdit.setText(""+progress);
          }
      });
      albumNameEdit = (EditText) findViewById(ViewIds.et_wm_album_name);

      bottomBar = (RelativeLayout) findViewById(ViewIds.bottom_bar);
      progressLayout = (RelativeLayout) findViewById(ViewIds.rl_progress_bar);
      progressBar = (ProgressBar) findViewById(ViewIds.top_progress_bar);
      // set progress bar values
      progressBar.setProgress(0);

      historyLayout = (LinearLayout) findViewById(ViewIds.ll_history);
      forwardImage = (ImageView) findViewById(ViewIds.img_forward);
      backImage = (ImageView) findViewById(ViewIds.img_back);
      freeMessage1 = (TextView) findViewById(ViewIds.tv_free_msg1);
      freeMessage2 = (TextView) findViewById(ViewIds.tv_free_msg2);
      refreshImage = (ImageView) findViewById(ViewIds.img_refresh);
      refreshImage.setVisibility(View.VISIBLE);        

      // The about text is chosen by the Helper.isAmazonBuild flag.
      if (Helper.isAmazonBuild) {
          freeMessage1.setText(getResources().getString(StringIds.about_txt9_amazon));
      } else {
          freeMessage1.setText(getResources().getString(StringIds.about_txt9));
      }

      aboutScreen = (RelativeLayout) findViewById(ViewIds.about_screen);

      //about screen
      DateFormat df = new SimpleDateFormat("MM/dd/yyyy");
      // The date shown next to the version is the current day at the time the screen is created,
      // formatted month/day/year, not a build date.
      String reportDate = df.format(new Date());
      appVersionText = (TextView) findViewById(ViewIds.about_app_version);
      // loadVersionInfo must run before AppConfig.versionName is read, or the label would show
      // whatever that field held before.
      AppConfig.loadVersionInfo(this);
      appVersionText.setText("v" + AppConfig.versionName + " (" + reportDate + ")");

      copyrightText = (TextView) findViewById(ViewIds.plum_amazing);
      Calendar cal = Calendar.getInstance();
      copyrightText.setText(Integer.toString(cal.get(Calendar.YEAR)) + getResources().getString(StringIds.plum_amazing));

      connectButton = (Button) findViewById(ViewIds.btn_connecting);

      webView = (WebView) findViewById(ViewIds.web_view);
        // API 19 and above start with a hardware layer and older versions with a software layer.
        // loadUrl then switches API 19 exactly back to software before each load.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
      WebSettings settings = webView.getSettings();
      settings.setJavaScriptEnabled(true);

      webView.setWebViewClient(new WebViewClient()
      {
          @Override
          public void onPageFinished(WebView view, String url)
          {
              progressLayout.setVisibility(View.GONE);
              // The guard makes the fade-out run only after a matching onPageStarted, not on a
              // finish without a start.
              if(loading){
                  loading = false;
                  AppUtils.fadeOutView(HelpActivity.this, connectButton, AnimRes.slideout_left);
              }
              // The arrow icons are refreshed from canGoForward and canGoBack after each finished
              // page, so they show the history state only once a load completes.
              if(getWebView().canGoForward()){
                  getForwardImage().setImageResource(DrawableIds.forward_enabled);
              }
              else{
                  getForwardImage().setImageResource(DrawableIds.forward_disabled);
              }
              if(getWebView().canGoBack()){
                  getBackImage().setImageResource(DrawableIds.back_enabled);
              }
              else{
                  getBackImage().setImageResource(DrawableIds.back_disabled);
              }
              getProgressBar().setVisibility(View.GONE);
          }

          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
              loading = true;
              AppUtils.fadeInView(HelpActivity.this, connectButton, AnimRes.slidein_right);
              getProgressBar().setVisibility(View.VISIBLE);
              progressLayout.setVisibility(View.VISIBLE);
          }

          @Override
          public void onReceivedError(final WebView view, WebResourceRequest request,    WebResourceError error) {
              // Only main-frame failures are passed on to the older four-argument onReceivedError.
              // Errors in images, scripts and other subresources are dropped. This overload is
              // called only on API 23 and above.
              if (request.isForMainFrame())
                  onReceivedError(view, error.getErrorCode(),error.getDescription().toString(),request.getUrl().toString());
          }
      });

      webView.setWebChromeClient(new WebChromeClient()
      {
          @Override
          public void onProgressChanged(WebView view, int newProgress)
          {
              super.onProgressChanged(view, newProgress);
              // newProgress runs from 0 to 100 and drives the top progress bar directly.
              getProgressBar().setProgress(newProgress);
          }

          @Override
          public boolean onConsoleMessage(ConsoleMessage cm) {
              // Returning false leaves console messages to the WebView's default handling.
              return false;
          }
      });

        try {
            Bundle checkExtras = getIntent().getExtras();
            // With no extras, helpUrl is "" and the help page loads. If extras exist but have no
            // "suggestion" key, getString returns null. The equalsIgnoreCase call then throws, and
            // the outer catch also loads the help page.
            String helpUrl = checkExtras != null ? checkExtras.getString("suggestion") : "";

            // The tech-support page opens only when the extra equals the "yes" string resource,
            // ignoring case. Any other value opens the general help page.
            if (helpUrl.equalsIgnoreCase(getResources().getString(StringIds.yes))) {
                try {
                    loadUrl("https://vendor.example/contact-tech-support/");
                } catch (TimeoutException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    loadUrl("https://vendor.example/iwatermark-help-android/");
                } catch (TimeoutException e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
            try {
                loadUrl("https://vendor.example/iwatermark-help-android/");
            } catch (TimeoutException ex) {
                ex.printStackTrace();
            }
        }
  }
    
    private WebView getWebView()
    {
        return webView;
    }

    private ImageView getForwardImage()
    {
        return forwardImage;
    }

    private ImageView getBackImage()
    {
        return backImage;
    }
    private ProgressBar getProgressBar()
    {
        return progressBar;
    }

    /**
     * Every caller wraps this in a try/catch because of the declared checked TimeoutException. The
     * API 19 layer switch happens here so it applies to every navigation, not only the first.
     */
    public void loadUrl(String url) throws TimeoutException {
        if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.loadUrl(url);
    }

    public final void showAboutLabels(){

        leftText.setText(getString(StringIds.about));
        centerText.setText(getString(StringIds.customer_support));
        rightText.setText(getString(StringIds.label_preferences));
    }

    /**
     * adj 0 shows the defaults label with a bare blue asterisk. Any other value puts the count
     * before it, so 3 shows the defaults label followed by "3*". Setting rightText to the "done"
     * string makes the next doneClicked save. The defaults text in leftText makes the next
     * aboutClicked reset settings.
     */
    public final void showPreferenceLabels(int adj){

        if (adj == 0) {
            leftText.setText(Html
                    .fromHtml(String.format(
                            "%s %s", getString(StringIds.label_defaults), "<font color=\"#3399FF\">*</font>")));
        } else {
            leftText.setText(Html
                    .fromHtml(String
                            .format("%s %s", getString(StringIds.label_defaults),
                                    "<font color=\"#3399FF\">" + adj + "*</font>")));
        }
        centerText.setText(getString(StringIds.label_preferences));
        //if menu set to Defaults, set to Done
        rightText.setText(getString(StringIds.done));
    }

    public void latestNewsClicked(View view){
        ProgressHelper.showAlert(HelpActivity.this,getResources().getString(StringIds.latest_news),
                getResources().getString(StringIds.news_not_found),null);
    }

    /**
     * Restores the refresh icon and history bar that aboutClicked hides, then returns to the help
     * page.
     */
    public void homeClicked(View view) {
        refreshImage.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.VISIBLE);
        aboutScreen.setVisibility(View.GONE);
        try {
            loadUrl("https://vendor.example/iwatermark-help-android/");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    public void forwardClicked(View view) {
        webView.goForward();
    }

    public void backClicked(View view) {
        webView.goBack();
    }

    public void finishActivity(View view) {
        finish();
    }

    public void refreshClicked(View view) {
        webView.reload();
    }

    public void rateAppClicked(View view) {

        // The "upped" flag is stored in the "PLUM" preferences before the store is opened. commit
        // writes synchronously, so the flag is saved even if the launch below fails.
        SharedPreferences prefs = getSharedPreferences("PLUM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("upped", true);
        // Commit the edits!
        editor.commit();
        // The first store link uses getStoreUrl(false). If startActivity throws, for example when
        // no app can handle that URI, the link is rebuilt with getStoreUrl(true) and launched
        // again, which may throw in turn.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(false)+ getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.getStoreUrl(true)+ getPackageName()));
            startActivity(intent);
        }
    }

    public void tellAFriendClicked(View view) {

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type makes the chooser offer email apps. The HTML body is picked by
        // Helper.isAmazonBuild and converted with Html.fromHtml.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "RE:iWatermark+"); // Add a subject.

        if (Helper.isAmazonBuild) {
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(AppUtils.AMAZON_VERSION_EMAIL_HTML)
            ); // Add some default mail text.
        } else {
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(AppUtils.FREE_VERSION_EMAIL_HTML)
            ); // Add some default mail text.
        }
        startActivity(Intent.createChooser(emailIntent, getString(StringIds.saveas_7normaltitle)));
    }

    public void upgradeAppClicked(View view){

        // Follows the same two-step store-link pattern as rateAppClicked, with the target package
        // picked by Helper.isAmazonBuild.
        try {
            Intent iwmpIntent = new Intent(Intent.ACTION_VIEW);
            if (Helper.isAmazonBuild) {
                iwmpIntent.setData(Uri.parse(Helper.getStoreUrl(false) + "com.example.iwatermarkplusamazon"));
            }
            else
                iwmpIntent.setData(Uri.parse(Helper.getStoreUrl(false) + "com.example.iwatermarkplus"));
            startActivity(iwmpIntent);
        } catch (Exception e) {
            Intent iwmpIntent;
            if (Helper.isAmazonBuild) {
                iwmpIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Helper.getStoreUrl(true) + "com.example.iwatermarkplusamazon"));
            } else {
                iwmpIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Helper.getStoreUrl(true)+ "com.example.iwatermarkplus"));
            }

            startActivity(iwmpIntent);
        }

    }

    public void aboutClicked(View view){

        // leftText holds the about label only after showAboutLabels. In that case the click opens
        // the about panel and hides the browser controls. Otherwise leftText holds the defaults
        // label from showPreferenceLabels, and the click resets all settings to defaults, syncs
        // them to storage, resets the count shown to 0 and refills the fields.
        if(leftText.getText().toString().equalsIgnoreCase(getResources().getString(StringIds.about))){
            refreshImage.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            connectButton.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            String confirmResp = WatermarkActivity.confirmAnswer;
            // The two free-version messages are made visible only when
            // WatermarkActivity.confirmAnswer is set and is not the "yes" string. When it is null,
            // they keep their layout visibility.
            if(confirmResp != null && !confirmResp.equalsIgnoreCase(getResources().getString(StringIds.yes))) {
                freeMessage1.setVisibility(View.VISIBLE);
                freeMessage2.setVisibility(View.VISIBLE);
            }
            aboutScreen.setVisibility(View.VISIBLE);
        }
        else{
            MyApplication.getInstance().getSettings().reset();
            SettingsPrefs.syncSettings(this);
            showPreferenceLabels(0);
            loadPreferences();
        }
    }

    public void visitWebsiteClicked(View view){
        refreshImage.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.VISIBLE);
        aboutScreen.setVisibility(View.GONE);
        try {
            loadUrl("http://vendor.example");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens FeedbackActivity instead of a web page; csClicked is the handler that loads the
     * support page in the WebView.
     */
    public void customerSupportClicked(View view) {
        Intent i = new Intent(this, FeedbackActivity.class);
        startActivity(i);

    }

    public void csClicked(View view) {
        refreshImage.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.VISIBLE);
        aboutScreen.setVisibility(View.GONE);
        try {
            loadUrl("https://vendor.example/contact-tech-support/");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    public void privacyClicked(View view) {
        refreshImage.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.VISIBLE);
        aboutScreen.setVisibility(View.GONE);
        try {
            loadUrl("https://vendor.example/legal/");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    public void termsClicked(View view) {
        refreshImage.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.VISIBLE);
        aboutScreen.setVisibility(View.GONE);
        try {
            loadUrl("https://vendor.example/legal/");
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
    }

    public void doneClicked(View view) {
        // Text in qualityEdit that does not parse as an integer sets adj to 0, so it is rejected.
        int adj = 95;
        // rightText reads "Preferences" while browsing and "Done" while the panel is open, so each
        // click toggles between opening the panel and saving it.
        if (rightText.getText().toString()
                .equalsIgnoreCase(getResources().getString(StringIds.label_preferences))) {
            //show 'Done' label and  Preferences table

            adj = MyApplication.getInstance().getSettings().countModified();
            showPreferenceLabels(adj);
            bottomBar.setVisibility(View.GONE);
            prefLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            qualityEdit.setText(""+ MyApplication.getInstance().getSettings().getQuality());
            qualitySeekBar.setProgress(MyApplication.getInstance().getSettings().getQuality());
            albumNameEdit.setText(MyApplication.getInstance().getSettings().getAlbumName());
            // setChecked runs the switch listener, which sets sdcardSelected to the stored state
            // when a card root is found.
            sdcardSwitch.setChecked(MyApplication.getInstance().getSettings().isEnabled());
            webView.stopLoading();

        } else {

            try{
                adj = Integer.parseInt(qualityEdit.getText().toString());
            }
            catch (Exception e){
                adj = 0;
            }
            // The labels and panel are reset before validation, so an invalid entry closes the
            // panel without saving, after showing a toast.
            showAboutLabels();
            bottomBar.setVisibility(View.VISIBLE);
            prefLayout.setVisibility(View.GONE);

            // Only values above zero pass. An empty or unparsable field is rejected.
            if (qualityEdit.getText().toString().isEmpty() || adj <= 0) {
                // Tell the user if invalid quality
                Toast.makeText(getApplicationContext(),getString(StringIds.pref_quality_error_msg), Toast.LENGTH_LONG).show();
            } else {
                //validate if album name is empty
                if(albumNameEdit.getText().toString().isEmpty()){
                     // Returning here skips every save below, including a valid new quality, so
                     // nothing is stored while the album name is empty.
                     Toast.makeText(getApplicationContext(),getString(StringIds.pref_album_name_error_msg), Toast.LENGTH_LONG).show();
                     return;
                }
                //if valid quality
                //save quality // validate if quality has changed
                if (MyApplication.getInstance().getSettings().getQuality() != adj) {
                    SettingsPrefs.saveQuality(this, adj);
                }
                //save album name if it has changed
                if(!MyApplication.getInstance().getSettings().getAlbumName().equals(albumNameEdit.getText().toString())){
                    // A changed album name also calls Helper.ensureImagesFolder so that the folder
                    // for the new name exists.
                    SettingsPrefs.saveAlbumName(this, albumNameEdit.getText().toString());
                    //also create the new images folder
                    Helper.ensureImagesFolder();
                }
                //save sd_card state
                if(MyApplication.getInstance().getSettings().isEnabled() != sdcardSelected){
                    // The images folder is ensured only when the card option turns on, not when it
                    // turns off.
                    SettingsPrefs.saveSdCard(this, sdcardSelected);
                    //also create the new images folder if the SD card state is now on
                    if(sdcardSelected)
                        Helper.ensureImagesFolder();
                }
            }
        }
    }

    /**
     * Bound in onCreate. Kept in step with qualityEdit by its listener, and set directly in
     * doneClicked and loadPreferences.
     */
    public SeekBar qualitySeekBar;

    // Load and display preference settings
    public final void loadPreferences() {

        // Fills the fields from the default getters, not the current ones. In aboutClicked this
        // follows the settings reset, so the fields match the values just stored.
        albumNameEdit.setText(MyApplication.getInstance().getSettings().getDefaultAlbumName());
        qualityEdit.setText("" + MyApplication.getInstance().getSettings().getDefaultQuality());
        qualitySeekBar.setProgress(MyApplication.getInstance().getSettings().getDefaultQuality());
        sdcardSwitch.setChecked(MyApplication.getInstance().getSettings().isDefaultSdCardEnabled());
    }
}
