/*
 * Shows one RSS item passed in through extras. The title appears in the window and as text, the
 * description is rendered from HTML, and the link comes with a button that opens it through
 * ActivityUtils.launchApp.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.raccoon.dialogwidget.R;

/** An RSS item (extras title, description and url): its title and text, and its page in the browser. */
public class RssDetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appwidget_news_activity_rss_detail);
        String title = getIntent().getStringExtra("title");
        String description = getIntent().getStringExtra("description");
        String url = getIntent().getStringExtra("url");
        setTitle(title);
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        ((TextView) findViewById(R.id.description_tv)).setText(description == null ? "" : Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
        ((TextView) findViewById(R.id.url_tv)).setText(url);
        // The string passed is the message launchApp uses when the url cannot be opened.
        findViewById(R.id.open_btn).setOnClickListener(v -> ActivityUtils.launchApp(this, url, getString(R.string.browser_launch_failed)));
    }
}
