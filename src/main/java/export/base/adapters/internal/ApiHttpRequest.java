/*
 * Final libGDX HTTP request subtype with no members of its own.
 */
package export.base.adapters.internal;

import com.badlogic.gdx.Net;

public final class ApiHttpRequest extends Net.HttpRequest {
}
