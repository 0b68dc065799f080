package ch.e2e.resource;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons from the class path.
 */
public class ImageLoader {

	private static final Map<String, Icon> CACHE = new HashMap<>();

	private ImageLoader() {
	}

	/**
	 * The icon of a class-path resource (e.g. "ch/e2e/builder/compiler/images/x.gif"); null when
	 * there is no such resource.
	 *
	 * @param useCache whether to keep the icon and give the kept one on later calls
	 */
	public static synchronized Icon loadIcon( final String resource, final boolean useCache ) {
		Icon icon = useCache ? CACHE.get( resource ) : null;
		if( icon == null ) {
			final URL url = ImageLoader.class.getClassLoader().getResource( resource );
			if( url != null ) {
				icon = new ImageIcon( url );
				if( useCache ) {
					CACHE.put( resource, icon );
				}
			}
		}
		return icon;
	}
}
