/*
 * Each report method queues a Runnable on the executor that AppController's getToolbar() returns,
 * so the caller returns at once and the network work happens later. Inside, under a lock on this
 * tracker, the runnable looks up the trace endpoint for the account's region under the key
 * "fcp_jaeger_trace". It then builds a new sender, a remote reporter, an always-on sampler and a
 * tracer, starts one span, adds device, OS and product tags plus values for that event, finishes
 * the span and closes the tracer. No tracer or span outlives a single report, so nothing is shared
 * between calls except the lock, which keeps the queued runnables from running their setup and
 * teardown at the same time.
 */
package tracing;

import android.os.Build;
import android.text.TextUtils;

import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.ServiceConfigManager;

import app.module.AppController;
import app.ui.support.CommonUtil;
import ui.DeviceIdProvider;
import app.share2.SystemUtils;

import io.jaegertracing.Configuration;
import io.jaegertracing.internal.JaegerTracer;
import io.jaegertracing.internal.reporters.RemoteReporter;
import io.jaegertracing.internal.samplers.ConstSampler;
import io.jaegertracing.spi.Sender;

import io.opentracing.Span;
import io.opentracing.Tracer;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.EventReporter;

/**
 * 通过Jaeger span上报埋点事件，上报地址由服务配置提供，地址为空时不上报
 */
public class JaegerEventTracker implements EventReporter {
    /**
     * Sends the common tags plus a userID tag when the account has an id, then one tag for every
     * entry of extras. Each key is cast to String and each value goes through toString(), so a
     * non-String key or a null value throws inside the try. The empty catch swallows that, and the
     * finish and close steps after it are skipped for that event.
     */
    @Override
    public void reportEventWithExtras(final String eventName, final Map extras) {
        // Only the queueing happens on the calling thread; the URL lookup, tracer setup and
        // sending all run later on the executor's thread.
        AppController.getInstance().getToolbar().execute(new Runnable() {
            @Override
            public void run() {
                // The monitor is the outer tracker, not the anonymous Runnable, so the runnables
                // from every report method on this instance share the same lock.
                synchronized (JaegerEventTracker.this) {
                    // The endpoint is read again for each event, so a change of region or service
                    // config applies from the next report on.
                    String url = ServiceConfigManager.getInstance().getServiceUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_jaeger_trace");
                    // An empty endpoint means reporting is off, and the method returns before any
                    // sender or tracer is created.
                    if (CommonUtil.isEmpty(url))    return;

                    try {
                        Configuration.SenderConfiguration senderConfiguration =
                                new Configuration.SenderConfiguration().withEndpoint(url);
                        Sender sender = senderConfiguration.getSender();
                        RemoteReporter reporter = new RemoteReporter.Builder()
                                .withSender(sender).build();
                        // A constant sampler built with true samples every span, so each report
                        // that reaches finish is handed to the reporter.
                        ConstSampler sampler = new ConstSampler(true);
                        // The tracer's service name is the product name, which is also repeated
                        // below as the productName tag.
                        Tracer tracer = new JaegerTracer.Builder(AppController.getInstance().getVersionInfo().getProductName())
                                .withReporter(reporter)
                                .withSampler(sampler)
                                .build();
                        // Every span has the operation name "data"; the actual event name travels
                        // in the operationName tag instead.
                        Span span = tracer.buildSpan("data").start();
                        // The user id is fetched twice, once for the test and once for the tag,
                        // and it is added only when it is non-empty.
                        if (!TextUtils.isEmpty(AppZalteroAccount.getInstance().getUserId())) {
                            span.setTag("userID", AppZalteroAccount.getInstance().getUserId());
                        }
                        span.setTag("uuid", DeviceIdProvider.getUuid());
                        span.setTag("osLang", SystemUtils.getLanguage());
                        span.setTag("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                        span.setTag("productName", AppController.getInstance().getVersionInfo().getProductName());
                        span.setTag("productLang", "-");
                        span.setTag("productVersion", AppController.getInstance().getVersionInfo().getVersion());
                        span.setTag("productType", AppController.getInstance().getVersionInfo().getProductType());
                        span.setTag("category", "event");
                        span.setTag("operationName", eventName);
                        Iterator<?> iterator = extras.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry) iterator.next();
                            // Entries are read as raw Map.Entry values because extras is an
                            // untyped Map.
                            span.setTag((String) entry.getKey(), entry.getValue().toString());
                        }
                        span.setTag("email", AppZalteroAccount.getInstance().getUserEmail());
                        // Finishing hands the span to the reporter. Closing the tracer closes that
                        // reporter, so the queued span is flushed before this per-call tracer is
                        // dropped.
                        span.finish();
                        tracer.close();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Sends the same common tags as reportEventWithExtras, with eventName as operationName, but
     * adds no userID tag and no extra entries.
     */
    @Override
    public void reportEvent(final String eventName) {
        AppController.getInstance().getToolbar().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JaegerEventTracker.this) {
                    String url = ServiceConfigManager.getInstance().getServiceUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_jaeger_trace");
                    // Same early exit as the other methods: an empty endpoint skips reporting
                    // entirely.
                    if (CommonUtil.isEmpty(url))    return;

                    try {
                        Configuration.SenderConfiguration senderConfiguration =
                                new Configuration.SenderConfiguration().withEndpoint(url);
                        //RemoteReporter with sender
                        Sender sender = senderConfiguration.getSender();
                        RemoteReporter reporter = new RemoteReporter.Builder()
                                .withSender(sender).build();
                        ConstSampler sampler = new ConstSampler(true);

                        Tracer tracer = new JaegerTracer.Builder(AppController.getInstance().getVersionInfo().getProductName())
                                .withReporter(reporter)
                                .withSampler(sampler)
                                .build();
                        // A single span per call carries all the tags, and there are no child
                        // spans or timing between steps.
                        Span span = tracer.buildSpan("data").start();

                        span.setTag("uuid", DeviceIdProvider.getUuid());
                        span.setTag("osLang", SystemUtils.getLanguage());
                        span.setTag("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                        span.setTag("productName", AppController.getInstance().getVersionInfo().getProductName());
                        span.setTag("productLang", "-");
                        span.setTag("productVersion", AppController.getInstance().getVersionInfo().getVersion());
                        span.setTag("productType", AppController.getInstance().getVersionInfo().getProductType());
                        span.setTag("category", "event");
                        span.setTag("operationName", eventName);
                        span.setTag("email", AppZalteroAccount.getInstance().getUserEmail());

                        span.finish();
                        tracer.close();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Unlike the other methods, productName and productVersion here are fixed literals,
     * productLang is the OS language, and productType is the caller's value. The app's own name,
     * type and version go into a nested JSON tag instead.
     */
    @Override
    public void reportProductEvent(final String operationName, final String productType) {
        AppController.getInstance().getToolbar().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JaegerEventTracker.this) {
                    String url = ServiceConfigManager.getInstance().getServiceUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_jaeger_trace");
                    if (CommonUtil.isEmpty(url))    return;

                    // This setup sits outside any try, so an exception from building the sender,
                    // reporter or tracer propagates out of run() on the executor thread instead of
                    // being swallowed.
                    Configuration.SenderConfiguration senderConfiguration =
                            new Configuration.SenderConfiguration().withEndpoint(url);
                    //RemoteReporter with sender
                    Sender sender = senderConfiguration.getSender();
                    RemoteReporter reporter = new RemoteReporter.Builder()
                            .withSender(sender).build();
                    ConstSampler sampler = new ConstSampler(true);

                    Tracer tracer = new JaegerTracer.Builder(AppController.getInstance().getVersionInfo().getProductName())
                            .withReporter(reporter)
                            .withSampler(sampler)
                            .build();
                    Span span = tracer.buildSpan("data").start();

                    span.setTag("uuid", DeviceIdProvider.getUuid());
                    span.setTag("osLang", SystemUtils.getLanguage());
                    span.setTag("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                    span.setTag("productName", "Example App");
                    span.setTag("productLang", SystemUtils.getLanguage());
                    span.setTag("productVersion", "2.0");
                    span.setTag("productType", productType);
                    span.setTag("operationName", operationName);
                    span.setTag("category", "event");

                    try {
                        // The result is a JSON object nested one level down, for example
                        // {"extraInformation":{"appName":…,"appType":…,"appVersion":…}}, and it is
                        // stored on the span as a string.
                        JSONObject jsoObj = new JSONObject();
                        jsoObj.put("appName", AppController.getInstance().getVersionInfo().getProductName());
                        jsoObj.put("appType", AppController.getInstance().getVersionInfo().getProductType());
                        jsoObj.put("appVersion", AppController.getInstance().getVersionInfo().getVersion());
                        JSONObject extraInformation = new JSONObject();
                        extraInformation.put("extraInformation", jsoObj);
                        span.setTag("extraInformation", extraInformation.toString());
                    } catch (JSONException e) {
                        // If building the JSON fails, the span is still finished and sent, just
                        // without the extraInformation tag.
                        e.printStackTrace();
                    }

                    span.finish();
                    tracer.close();
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and does no tracing. The callback always receives
     * true, whatever result was passed in, and a null callback is simply ignored.
     */
    @Override
    public void notifyResult(boolean result, ResultCallback callback) {
        if (callback != null) {
            callback.onResult(true, null, null, null);
        }
    }

    /**
     * Sends the common tags with eventName as operationName, plus one tag whose key and value the
     * caller chooses.
     */
    @Override
    public void reportEventWithTag(final String  eventName, final String tagName, final String tagValue) {
        AppController.getInstance().getToolbar().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JaegerEventTracker.this) {
                    String url = ServiceConfigManager.getInstance().getServiceUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_jaeger_trace");
                    if (CommonUtil.isEmpty(url))    return;

                    try {
                        Configuration.SenderConfiguration senderConfiguration =
                                new Configuration.SenderConfiguration().withEndpoint(url);
                        //RemoteReporter with sender
                        Sender sender = senderConfiguration.getSender();
                        RemoteReporter reporter = new RemoteReporter.Builder()
                                .withSender(sender).build();
                        ConstSampler sampler = new ConstSampler(true);
                        Tracer tracer = new JaegerTracer.Builder(AppController.getInstance().getVersionInfo().getProductName())
                                .withReporter(reporter)
                                .withSampler(sampler)
                                .build();
                        Span span = tracer.buildSpan("data").start();

                        span.setTag("uuid", DeviceIdProvider.getUuid());
                        span.setTag("osLang", SystemUtils.getLanguage());
                        span.setTag("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                        span.setTag("productName", AppController.getInstance().getVersionInfo().getProductName());
                        span.setTag("productLang", "-");
                        span.setTag("productVersion", AppController.getInstance().getVersionInfo().getVersion());
                        span.setTag("productType", AppController.getInstance().getVersionInfo().getProductType());
                        span.setTag("category", "event");
                        span.setTag("operationName", eventName);
                        // The caller's tag is set after the fixed tags and before email, on the
                        // same span.
                        span.setTag(tagName, tagValue);
                        span.setTag("email", AppZalteroAccount.getInstance().getUserEmail());

                        span.finish();
                        tracer.close();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Records a click with the fixed operationName "buttonClick" and stores the button's name
     * under the dotted key "extraInformation.Button".
     */
    @Override
    public void reportButtonClick(final String buttonName) {
        AppController.getInstance().getToolbar().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (JaegerEventTracker.this) {
                    String url = ServiceConfigManager.getInstance().getServiceUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_jaeger_trace");
                    if (CommonUtil.isEmpty(url))    return;

                    try {
                        Configuration.SenderConfiguration senderConfiguration =
                                new Configuration.SenderConfiguration().withEndpoint(url);
                        //RemoteReporter with sender
                        Sender sender = senderConfiguration.getSender();
                        RemoteReporter reporter = new RemoteReporter.Builder()
                                .withSender(sender).build();
                        ConstSampler sampler = new ConstSampler(true);
                        Tracer tracer = new JaegerTracer.Builder(AppController.getInstance().getVersionInfo().getProductName())
                                .withReporter(reporter)
                                .withSampler(sampler)
                                .build();
                        Span span = tracer.buildSpan("data").start();

                        span.setTag("uuid", DeviceIdProvider.getUuid());
                        span.setTag("osLang", SystemUtils.getLanguage());
                        span.setTag("osVersion", String.valueOf(Build.VERSION.SDK_INT));
                        span.setTag("productName", AppController.getInstance().getVersionInfo().getProductName());
                        span.setTag("productLang", "-");
                        span.setTag("productVersion", AppController.getInstance().getVersionInfo().getVersion());
                        span.setTag("productType", AppController.getInstance().getVersionInfo().getProductType());
                        span.setTag("category", "event");
                        span.setTag("operationName", "buttonClick");
                        // This is a flat tag whose key contains a dot; it is not a nested JSON
                        // value like the one built in reportProductEvent.
                        span.setTag("extraInformation.Button", buttonName);
                        span.setTag("email", AppZalteroAccount.getInstance().getUserEmail());

                        span.finish();
                        // As in the other methods, a failure anywhere before this line is
                        // swallowed by the empty catch, and that click is not reported.
                        tracer.close();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
