// Stand-in for the HTTP client SDK (outside code no registry serves): the headers of one request,
// none until added.
package net.http.lib.client.core.api.util;

import net.http.lib.client.core.api.response.option.RequestOptions;

public class RequestHeader extends RequestOptions {
}
