/*
 * Shows a product information web page in a WebView, chosen by the device's default language, with
 * zoom enabled and the Up button shown.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

public final class ProductInfoFragment extends Fragment {

    private WebView webView;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Show the Up button in the action bar.
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

        View view = inflater.inflate(R.layout.fragment_productinformsation, container, false);

        webView = (WebView) view.findViewById(R.id.webView1);

        String currentLocale = Locale.getDefault().getLanguage();

        Log.d("ProductInfoFragment", "Current default language: " + currentLocale);

        // Only the exact language code de selects German; any other code, such as fr, falls back
        // to en.
        String selectedLocal = currentLocale.equals("de") ? "de": "en";

        String url = String.format("http://www.product-info.example/produktinfo/%s/", selectedLocal);

        // Setting a WebViewClient makes followed links load inside this view instead of a separate
        // browser.
        webView.setWebViewClient(new ProductInfoWebClient(this));
        webView.getSettings().setBuiltInZoomControls(true);
        // Overview mode with a wide viewport fits the page to the screen width, and built-in zoom
        // lets the user enlarge it.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(url);

        return view;
    }
}
