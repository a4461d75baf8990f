package axl.loaders;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.net.HttpRequestBuilder;

/**
 * Downloads an image (for example a player's picture) and loads it into the given texture, which
 * may already be shown as a placeholder. The request runs in the background; the texture is
 * replaced and the callback called on the render thread.
 */
public class ImageLoader {

	public interface LoadCallback {
		void onImageLoaded(Texture texture, int width, int height);
	}

	public ImageLoader(String url, final Texture target, final LoadCallback callback) {
		Net.HttpRequest request = new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET).url(url).build();
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				final int status = httpResponse.getStatus().getStatusCode();
				final byte[] bytes = httpResponse.getResult();
				if (status < 200 || status >= 300 || bytes == null) {
					Gdx.app.error("ImageLoader", "image not loaded, status " + status + ": " + url);
					return;
				}
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
						int width = pixmap.getWidth();
						int height = pixmap.getHeight();
						// The texture data owns the pixmap and disposes it once uploaded.
						target.load(new PixmapTextureData(pixmap, null, false, true));
						callback.onImageLoaded(target, width, height);
					}
				});
			}

			@Override
			public void failed(Throwable t) {
				Gdx.app.error("ImageLoader", "image not loaded: " + url, t);
			}

			@Override
			public void cancelled() {
			}
		});
	}
}
