/*
 * Shows one content page chosen by a board category id: it fetches the item for that category and
 * fills a title, an HTML description, a PDF button, up to five link buttons and an optional
 * pre-registration prompt. The flow goes from onCreate to initViews, then loadContent, then
 * fetchResults, which sends the request with a progress dialog. The reply comes back through
 * loadFromDialog into fetchContent, which parses a Content and hands it to bindContent. The parsed
 * content field is shared state that bindContent, onClick and openLink all read, so clicks do
 * nothing useful until a fetch has succeeded.
 */
package all.board.result;

import base.BaseActivity;
import base.ContentResultCallback;

import all.board.result.model.Content;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.board.HtmlUtils;
import app.board.LinkOpener;
import app.board.PromoBanner;
import app.config.DeviceUtils;

import com.google.gson.reflect.TypeToken;
import com.selvevik.PreRegistration;

import java.util.HashMap;
import java.util.Map;

import latest.result12th.R;

import parser.ResponseParser;

import remoteconfig.ApiClient;

public class ContentActivity extends BaseActivity implements View.OnClickListener {

    TextView button4Text, button5Text;
    /**
     * Stays null until a parse succeeds; onClick and bindContent check it and show a toast while
     * it is null.
     */
    Content content;
    CardView registerCard;
    TextView registerButtonText;
    TextView registerText;
    private ImageView mainImage;
    private TextView titleText;
    private WebView descriptionWeb;

    String headerMessage, title, description;
    /**
     * Read from the intent in initViews; 0 means the extra was missing or zero, and the page then
     * closes.
     */
    int categoryId;
    CardView pdfButton, button1Card, button2Card, button3Card, button4Card, button5Card;
    TextView button1Text, button2Text, button3Text;
    String logTag = "ContentActivity";
    int contentItemType = 1023;
    int resultItemType = 1021;
    int noticeItemType = 1024;
    int examItemType = 1022;
    /**
     * Sent as the item_type request parameter; only this value is used by fetchResults, so with
     * categoryId 7 the request carries category_id "7" and item_type "1021".
     */
    private int itemType = resultItemType;
    private final int initialState = 1;

    /**
     * Static entry point that lets code outside the class pass the response and its dialog into
     * the private fetchContent of a given activity instance.
     */
    public static void loadFromDialog(ContentActivity activity, ProgressDialog progressDialog, boolean success, String response) {
        activity.fetchContent(progressDialog, success, response);
    }

    /**
     * Needs descriptionWeb to be set already, because both the offline page and any later fetch
     * render into it.
     */
    private void loadContent() {
        /*If not connected to network*/
        if (!DeviceUtils.isNetworkAvailable(this)) {
            showHtml("<br/><br/><h2 style=\"color: #00C3D8; text-align: center;\">No Internet</h2>");
            return;
        }
        /*If connected to network*/
        if (ApiClient.getInstance() != null && ApiClient.getInstance().isLoaded()) {
            // Fetches at once only when the client exists and reports it has loaded; otherwise a
            // listener keyed by this activity's hashCode waits for it.
            fetchResults();
        } else {
            // wait until the client reports it is ready, then fetch
            MyApplication.getInstance().getSession().getLoadListeners().register(hashCode(), (connected, changed) -> {
                onConnectionChanged(connected, changed);
            });
        }
    }

    private void openLink(int linkType, String urlLink) {
        // A blank URL gives a toast and no navigation, so a button whose label is set but whose
        // URL is empty still shows and does nothing else.
        if (PromoBanner.isBlank(urlLink)) {
            HtmlUtils.showToast("This Link will be active when Result Declare.");
            return;
        }
        // Type 1 goes to LinkOpener.openUrl; every other type, including 0, opens the in-app
        // browser with the content title and its browser settings.
        if (linkType == 1)
            LinkOpener.openUrl(this, urlLink);
        else
            LinkOpener.openInAppBrowser(this, urlLink, content.getTitle(),
                    content.getBrowserSettings());
    }

    private void initViews() {
        if (getIntent().hasExtra("board_category_id"))
            categoryId = getIntent().getIntExtra("board_category_id", 0);
        // Returning here skips every findViewById, so the views stay null; onResume checks
        // registerCard for null for this reason.
        if (categoryId == 0) {
            HtmlUtils.showToast("Target not define.");
            finish();
            return;
        }

        mainImage = findViewById(R.id.ivContentMain);
        titleText = findViewById(R.id.tvTitle);
        descriptionWeb = findViewById(R.id.tvDesc);

        pdfButton = findViewById(R.id.cvPdfButton);
        button1Card = findViewById(R.id.cvButton1);
        button2Card = findViewById(R.id.cvButton2);
        button3Card = findViewById(R.id.cvButton3);
        button4Card = findViewById(R.id.cvButton4);
        button5Card = findViewById(R.id.cvButton5);
        button1Text = findViewById(R.id.tvButton1);
        button2Text = findViewById(R.id.tvButton2);
        button3Text = findViewById(R.id.tvButton3);
        button4Text = findViewById(R.id.tvButton4);
        button5Text = findViewById(R.id.tvButton5);

        pdfButton.setOnClickListener(this);
        button1Card.setOnClickListener(this);
        button2Card.setOnClickListener(this);
        button3Card.setOnClickListener(this);
        button4Card.setOnClickListener(this);
        button5Card.setOnClickListener(this);

        registerCard = findViewById(R.id.cvRegister);
        registerButtonText = findViewById(R.id.tvButtonRegister);
        registerText = findViewById(R.id.tvRegister);

        registerCard.setOnClickListener(this);
        registerText.setOnClickListener(this);
        registerButtonText.setOnClickListener(this);


        // Runs only after all views are looked up, since the offline or no-data page and
        // bindContent write into them.
        loadContent();

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void onConnectionChanged(boolean connected, boolean changed) {
        // Fetches only when the connection is up and has changed, then removes the listener under
        // the same hashCode key so the fetch is not repeated.
        if (connected && changed) {
            fetchResults();
            ApiClient.getInstance().getLoadListeners().unregister(hashCode());
        }
    }

    /**
     * The progress dialog is dismissed on every path, and a null dialog is tolerated. Parsing runs
     * only when success is true and the response is non-blank; otherwise, or on parse failure, the "No
     * Data Found" page is shown.
     */
    private void fetchContent(ProgressDialog progressDialog, boolean success, String response) {
        if (success && !PromoBanner.isBlank(response)) {
            // The anonymous subclass keeps the generic type Content at run time, so the parser can
            // build that class from the response.
            TypeToken<Content> tt = new TypeToken<Content>() {
            };
            ResponseParser.parse(response, "content",
                    tt.getType(),
                    new ResponseParser.Callback<Content>() {
                        @Override
                        public void onSuccess(Content content, String method, String message) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            // Stored before bindContent because bindContent and later clicks read
                            // the field, not the callback argument.
                            ContentActivity.this.content = content;
                            bindContent();
                        }

                        @Override
                        public void onFailure(Exception e) {
                            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
                            showHtml("<br/><br/><h2 style=\"color: #00C3D8; text-align: center;\">No Data Found</h2>");
                        }
                    });
        } else {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            showHtml("<br/><br/><h2 style=\"color: #00C3D8; text-align: center;\">No Data Found</h2>");
        }
    }

    private void showHtml(String html) {
        // Wraps the fragment in a full page through HtmlUtils.buildHtmlPage and loads it with no
        // base URL as UTF-8 text/html.
        descriptionWeb.loadDataWithBaseURL(null, HtmlUtils.buildHtmlPage(html), "text/html", "UTF-8", null);
    }

    public void fetchResults() {
        // A new dialog is shown on each call, for example on each refresh; it is handed to
        // ContentResultCallback so fetchContent can dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait....");
        progressDialog.show();
        Map<String, String> param = new HashMap<>();
        // Values go in as decimal strings built by concatenation.
        param.put("category_id", categoryId + "");
        param.put("item_type", itemType + "");
        MyApplication.getInstance().getSession().send(
                0, "host_result",
                "get-result-by-category-id", param,
                new ContentResultCallback(this, progressDialog));
    }

    // map the content object in activity
    protected void bindContent() {
        if (content != null) {
            headerMessage = content.getHeader_message();
            title = content.getTitle();
            description = content.getDescription_mobile();

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(headerMessage);
            }
            titleText.setText(title);
            // The mobile description is rendered as HTML in the WebView, not as plain text.
            showHtml(description);

            /*Binding Pre Registration Views For Content*/
            if (content.getPreRegistrationModel() != null && content.getPreRegistrationModel().isRegistrationFormActive()
                    && content.getPreRegistrationModel().getRegistrationBtnTitle() != null
                    && content.getPreRegistrationModel().getSubTitle() != null
                    && !PreRegistration.getInstance().isRegistered(this)) {
                // The register views are only made visible here; if any condition fails they keep
                // their earlier visibility, and onResume hides them again once registration is
                // done.
                registerCard.setVisibility(View.VISIBLE);
                registerText.setVisibility(View.VISIBLE);
                registerButtonText.setText(content.getPreRegistrationModel().getRegistrationBtnTitle());
                // The subtitle is shown in black and the button title in red after it, both
                // combined into one styled string with Html.fromHtml.
                String subTitle = "<font color='#000000'> " + content.getPreRegistrationModel().getSubTitle() + " </font>";
                String buttonTitle = "<font color='#e84c3d'> " + content.getPreRegistrationModel().getRegistrationBtnTitle() + " </font>";
                registerText.setText(Html.fromHtml(subTitle + buttonTitle));
            }

            // The main image is hidden on every successful bind, whatever the content holds.
            mainImage.setVisibility(View.GONE);

            // if pdf is available then show else hide it
            if (!PromoBanner.isBlank(content.getPdf())) {
                pdfButton.setVisibility(View.VISIBLE);
            } else {
                pdfButton.setVisibility(View.GONE);
            }

            // toggle and name the links
            if (!PromoBanner.isBlank(content.getLink_text1())) {
                button1Card.setVisibility(View.VISIBLE);
                button1Text.setText(content.getLink_text1());
            } else
                button1Card.setVisibility(View.GONE);

            if (!PromoBanner.isBlank(content.getLink_text2())) {
                button2Card.setVisibility(View.VISIBLE);
                button2Text.setText(content.getLink_text2());
            } else
                button2Card.setVisibility(View.GONE);

            if (!PromoBanner.isBlank(content.getLink_text3())) {
                button3Card.setVisibility(View.VISIBLE);
                button3Text.setText(content.getLink_text3());
            } else
                button3Card.setVisibility(View.GONE);

            if (!PromoBanner.isBlank(content.getLink_text4())) {
                button4Card.setVisibility(View.VISIBLE);
                button4Text.setText(content.getLink_text4());
            } else
                button4Card.setVisibility(View.GONE);

            if (!PromoBanner.isBlank(content.getLink_text5())) {
                button5Card.setVisibility(View.VISIBLE);
                button5Text.setText(content.getLink_text5());
            } else
                button5Card.setVisibility(View.GONE);

        } else {
            HtmlUtils.showToast("Content not found, Please refresh.");
        }
    }

    @Override
    public void onClick(View view) {
        // Defaults kept for the ids that return early without opening a link.
        int typeLink = 0;
        String urlLink = "";
        // With no content loaded, every click only shows a toast. The PDF card opens the pdf
        // outside, as a type-1 link. Registration ids start registration and return.
        if (content != null) {
            switch (view.getId()) {
                case R.id.cvPdfButton:
                    typeLink = 1;
                    urlLink = content.getPdf();
                    break;
                case R.id.cvButton1:
                    typeLink = content.getLinkType1();
                    urlLink = content.getLink_url1();
                    break;
                case R.id.cvButton2:
                    typeLink = content.getLinkType2();
                    urlLink = content.getLink_url2();
                    break;
                case R.id.cvButton3:
                    typeLink = content.getLinkType3();
                    urlLink = content.getLink_url3();
                    break;
                case R.id.cvButton4:
                    typeLink = content.getLinkType4();
                    urlLink = content.getLink_url4();
                    break;
                case R.id.cvButton5:
                    typeLink = content.getLinkType5();
                    urlLink = content.getLink_url5();
                    break;
                case R.id.cvRegister:
                case R.id.tvRegister:
                case R.id.tvButtonRegister:
                    // Registration uses the content's pre-registration model and never reaches
                    // openLink.
                    PreRegistration.getInstance().startRegistration(this, content.getPreRegistrationModel());
                    return;
                default:
                    return;
            }
            // Reached only for the PDF card and the five link cards, with the type and URL chosen
            // above.
            openLink(typeLink, urlLink);
        } else {
            HtmlUtils.showToast("Content not found, Please refresh.");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // The ads are set up before initViews, so they load even when initViews then closes the
        // page for a missing category.
        PromoBanner.showBannerAd(findViewById(R.id.llAdView), this);
        PromoBanner.showInlineAd(this, findViewById(R.id.rl_native_ads), true, R.layout.ads_native_unified_card);
        initViews();
        try {
            // Any exception from the promo banner is ignored, so it cannot stop the page from
            // being created.
            PromoBanner.showPromoBanner(this, findViewById(R.id.native_own_ads));
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (itemId == R.id.action_share) {
            LinkOpener.shareApp(this);
            return true;
        }
        if (itemId == R.id.action_refresh) {
            // Refresh repeats the whole load, including the network check and a new progress
            // dialog.
            loadContent();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A page closed before the client loaded stops waiting for it.
        if (ApiClient.getInstance() != null)
            ApiClient.getInstance().getLoadListeners().unregister(hashCode());
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the prompt when the page is shown again after registration has completed; the null
        // check covers a page that closed before its views were looked up.
        if (registerCard != null && PreRegistration.getInstance().isRegistered(this)) {
            registerCard.setVisibility(View.GONE);
            registerText.setVisibility(View.GONE);
        }
    }
}
