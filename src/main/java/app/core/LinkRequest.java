/*
 * Turns a SpidLink into a web-service request, taking its URL, method, additional parameters and
 * plain parameters. Additional parameters without a content type go through addParameter, while
 * typed ones are stored in requestParameters as they are. The constructor records in useMultipart
 * whether any typed one exists. buildBody and getMediaType both branch on that flag. In the
 * multipart case they share one lazily created UuidHolder whose uuid is the boundary, so the body
 * and its content-type header match. Responses are parsed as SpidResponse JSON.
 */
package app.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

/**
 * Request built from a SpidLink. It becomes multipart only when some additional parameter carries
 * a content type.
 */
public class LinkRequest extends WebServiceRequest {

    private final SpidLink link;
    private final boolean useMultipart;
    private final Lazy<UuidServiceRequest.UuidHolder> multipartHelper;

    public LinkRequest(final SpidLink link) {
        // A link without a URL gives the base request an empty string.
        super((link.getUrl() == null) ? "" : link.getUrl());
        Intrinsics.checkNotNullParameter(link, "link");
        this.link = link;
        final List<RequestParameter> additionalParameters = link.getAdditionalParameters();
        boolean b2 = false;
        Label_0092: {
            if (additionalParameters != null) {
                final Iterable<RequestParameter> iterable = additionalParameters;
                Label_0085: {
                    // A null or empty list leaves the flag false. Otherwise the first parameter
                    // with a content type sets it and stops the scan.
                    if (!(iterable instanceof Collection) || !((Collection)iterable).isEmpty()) {
                        for (final RequestParameter requestParameter : iterable) {
                            if (requestParameter.getContentType() != null) {
                                b2 = true;
                                break Label_0085;
                            }
                        }
                    }
                    b2 = false;
                }
                if (b2 == true) {
                    break Label_0092;
                }
            }
            b2 = false;
        }
        this.useMultipart = b2;
        // The UuidHolder is created on the first multipart call and then reused, so every later
        // buildBody or getMediaType call sees the same uuid.
        final Function0<UuidServiceRequest.UuidHolder> initializer = (Function0<UuidServiceRequest.UuidHolder>)MultipartBuilderInitializer.INSTANCE;
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.multipartHelper = LazyKt.lazy(initializer);
        final List<RequestParameter> additionalParameters2 = this.link.getAdditionalParameters();
        if (additionalParameters2 != null) {
            // Additional parameters are added before the link's plain parameters, keeping their
            // list order.
            for (final RequestParameter requestParameter2 : additionalParameters2) {
                if (requestParameter2.getContentType() == null) {
                    this.addParameter(requestParameter2.name, requestParameter2.value);
                }
                else {
                    this.requestParameters.add(requestParameter2);
                }
            }
        }
        // Plain parameters always go through addParameter, even when the request is multipart.
        final HashMap<String, Object> parameters = this.link.getParameters();
        if (parameters != null) {
            for (final Map.Entry<String, ?> entry : parameters.entrySet()) {
                this.addParameter(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public final ResponseParser getResponseParser() {
        return (ResponseParser)new TypedJsonResponseParser(SpidResponse.class);
    }

    @Override
    public final void addMediaParameter() {
        super.addMediaParameter();
        // Runs after the base version and appends the app's version code and the web service's
        // version as two more parameters.
        this.addParameter("appVersion", String.valueOf(AppInfo.versionCodeProvider.getVersionCode(App.instance)));
        this.addParameter("spid_version", FragmentNavigator.getWebService().getVersion());
    }

    @Override
    public final HttpMethod getMethod() {
        HttpMethod httpMethod;
        // A link without a method defaults to POST.
        if ((httpMethod = this.link.getMethod()) == null) {
            httpMethod = HttpMethod.POST;
        }
        return httpMethod;
    }

    @Override
    public String getRequestPath() {
        String path;
        // Relative links get the normalized server URL, and every other link type gets an empty
        // path.
        if (this.link.getType() == SpidLink.LinkType.RELATIVE) {
            path = ArrayUtil.normalizeUrl(SessionManager.getServerUrl());
        }
        else {
            path = "";
        }
        return path;
    }

    @Override
    public final boolean isJsonBody() {
        return false;
    }

    @Override
    public final RequestBody buildBody() {
        RequestBody requestBody2;
        // Non-multipart requests leave the body entirely to the base class.
        if (this.useMultipart) {
            final UuidServiceRequest.UuidHolder helper = this.multipartHelper.getValue();
            requestBody2 = null;
            // Methods that OkHttp says cannot carry a body, such as GET, get a null body.
            if (okhttp3.internal.http.HttpMethod.permitsRequestBody(this.getMethod().toString())) {
                final List<RequestParameter> requestParameters = this.requestParameters;
                requestBody2 = null;
                // With no parameters, methods that require a body (such as POST) get an empty one,
                // and the rest get null.
                if (requestParameters != null && !requestParameters.isEmpty()) {
                    // The shared uuid is the boundary here so that the body matches the header
                    // from getMediaType.
                    final MultipartBody.Builder builder = new MultipartBody.Builder(helper.uuid);
                    builder.setType(MultipartBody.FORM);
                    final Iterator<RequestParameter> iterator = requestParameters.iterator();
                    while (iterator.hasNext()) {
                        final RequestParameter requestParameter = iterator.next();
                        // An untyped parameter becomes a plain form field, and its value must be a
                        // String. A null value is sent as an empty string.
                        if (requestParameter.getContentType() == null) {
                            final String name = requestParameter.name;
                            String value;
                            if (requestParameter.value != null) {
                                value = (String)requestParameter.value;
                            }
                            else {
                                value = "";
                            }
                            Intrinsics.checkNotNullParameter(name, "name");
                            Intrinsics.checkNotNullParameter(value, "value");
                            Intrinsics.checkNotNullParameter(name, "name");
                            Intrinsics.checkNotNullParameter(value, "value");
                            final MultipartBody.Part part = MultipartBody.Part.createFormData(name, null, RequestBody.create(null, value));
                            Intrinsics.checkNotNullParameter(part, "part");
                            builder.addPart(part);
                        }
                        else {
                            // A typed parameter becomes a file part with the name from
                            // AppContext.toFilename. Missing data is sent as an empty body of that
                            // content type.
                            builder.addFormDataPart(requestParameter.name, AppContext.toFilename(requestParameter.filename), (requestParameter.data == null) ? RequestBody.create(requestParameter.getContentType(), "") : RequestBody.create(requestParameter.getContentType(), requestParameter.data));
                        }
                    }
                    // The built multipart body is wrapped with a media type rebuilt from the same
                    // boundary.
                    return new SourceRequestBody(builder.build(), MediaType.parse("multipart/form-data; boundary=" + helper.uuid));
                }
                if (okhttp3.internal.http.HttpMethod.requiresRequestBody(this.getMethod().toString())) {
                    return RequestBody.create(null, new byte[0]);
                }
            }
        }
        else {
            requestBody2 = super.buildBody();
        }
        return requestBody2;
    }

    @Override
    public final MediaType getMediaType() {
        MediaType mediaType;
        // This also creates the lazy helper, so calling it before buildBody still fixes the
        // boundary that both will use.
        if (this.useMultipart) {
            final UuidServiceRequest.UuidHolder helper = this.multipartHelper.getValue();
            mediaType = MediaType.parse("multipart/form-data; boundary=" + helper.uuid);
            Intrinsics.checkNotNullExpressionValue(mediaType, "multipartHelper.mediaType");
        }
        else {
            mediaType = super.getMediaType();
            Intrinsics.checkNotNullExpressionValue(mediaType, "super.getMediaType()");
        }
        return mediaType;
    }
}
