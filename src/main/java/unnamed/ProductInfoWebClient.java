/*
 * A plain WebViewClient, so the WebView loads followed links itself.
 */
package unnamed;

import android.webkit.WebViewClient;

final class ProductInfoWebClient extends WebViewClient {
	ProductInfoWebClient(ProductInfoFragment fragment) {
	}
}
