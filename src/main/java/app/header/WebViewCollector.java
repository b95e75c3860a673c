/*
 * Walks a view tree, recording collected views as WindowBounds nodes under a PageEntry, then
 * merges page data returned for each WebView found. traverse counts each WebView in loadingCount
 * and posts a WebViewScan for it. handleMessage takes messages carrying a WebView and its
 * "web_info" string, decrements the count, parses the string into a PageResult and files it under
 * the PageEntry keyed by f_2.a(webView). flush hands pageMap to the listener once pending is true
 * and loadingCount is back to zero.
 */
package app.header;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.bytedance.applog.picker.DomSender$a;
import com.bytedance.bdtracker.f_2;

import core.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewCollector implements Handler.Callback{
    /**
     * One scanned screen: its root bounds node and the parsed pages of the WebViews beneath it.
     */
    public static class PageEntry{
        public WindowBounds rootNode;
        public List<PageResult> infos = new ArrayList<>(2);
    }

    public interface ResultListener{
    }

    public Map<Integer, PageEntry> pageMap = new HashMap<>();
    public boolean pending = false;
    /**
     * WebView scans posted by traverse but not yet answered; flush waits for this to reach zero.
     */
    public int loadingCount = 0;
    public Rect tmpRect = new Rect();
    public Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * When true every visible view is collected; otherwise only views passing f_2.h are.
     */
    public boolean scanAll;
    public ResultListener listener;

    /**
     * Depth-first walk: each collected view gets a node added under parent, or set as entry's root
     * when parent is null, and its children are walked with that node (or null) as their parent.
     */
    public final void traverse(View view, WindowBounds parent, PageEntry entry){
        // only views that can be seen are collected
        if (view != null && (ViewChecks.isAnimating(view) || !((view.getWidth() <= 0 || view.getHeight() <= 0 || view.getAlpha() <= 0) && !view.getLocalVisibleRect(new Rect()) || (view.getVisibility() == View.VISIBLE || view.getAnimation() == null || !(view.getAnimation().getFillAfter())) && view.getVisibility() != View.VISIBLE))){
            WindowBounds item = null;
            if (scanAll || f_2.h(view)){
                WindowConfig config = WindowHelper.getConfig(view, !scanAll);
                if (config != null){
                    item = new WindowBounds(config);
                    // Fully shown means the global visible rect covers the measured size on both
                    // axes; e.g. a 100x200 view clipped to 100x150 is partly hidden and ends with
                    // index 0.
                    boolean globalVisible = view.getGlobalVisibleRect(tmpRect)
                            && (tmpRect.bottom - tmpRect.top >= (view.getMeasuredHeight()))
                            && (tmpRect.right - tmpRect.left >= (view.getMeasuredWidth()));
                    boolean indexOn = !globalVisible;
                    // a fully shown view still counts as covered when an ancestor is hidden or a later sibling overlaps it
                    View child = view;
                    while (!indexOn && child.getParent() instanceof ViewGroup){
                        ViewGroup parent1 = (ViewGroup)child.getParent();
                        if (parent1.getVisibility() != View.VISIBLE){
                            indexOn = true;
                            break;
                        }
                        int i = 0;
                        // Locate the child among its siblings; only the siblings after it are
                        // tested for overlap.
                        while (i < parent1.getChildCount() && parent1.getChildAt(i) != child){
                            ++i;
                        }
                        for(int j = i + 1; j < parent1.getChildCount(); ++j){
                            Rect rectView = new Rect();
                            view.getGlobalVisibleRect(rectView);
                            View siblingInAbove = parent1.getChildAt(j);
                            Rect rect = new Rect();
                            siblingInAbove.getGlobalVisibleRect(rect);
                            if (Rect.intersects(rectView, rect)){
                                indexOn = true;
                                break;
                            }
                        }
                        child = parent1;
                    }
                    // Index 0 marks a view that is covered or partly hidden; MAX_VALUE marks one
                    // that is fully shown.
                    item.index = indexOn ? 0 : Integer.MAX_VALUE;
                    // Views failing f_2.h, reachable only when scanAll is set, are forced visible
                    // with index 0.
                    if (!f_2.h(view)){
                        item.visible = true;
                        item.index = 0;
                    }
                    item.location = new int[2];
                    view.getLocationOnScreen(item.location);
                    item.width = view.getWidth();
                    item.height = view.getHeight();
                    item.isWebView = false;
                    if (parent == null){
                        entry.rootNode = item;
                    }
                    if (parent != null){
                        parent.children.add(item);
                    }

                    // The WebView is counted before its scan is posted and is marked not visible;
                    // its page data is attached later in handleMessage.
                    if (view instanceof WebView){
                        ++loadingCount;
                        WebView webView = (WebView)view;
                        webView.post(new WebViewScan(this,webView));
                        item.visible = false;
                        item.isWebView = true;
                    }
                }
            }
            if (view instanceof ViewParent){
                ViewGroup parent1 = (ViewGroup) view;
                for(int i = 0, count = parent1.getChildCount(); i < count; ++i){
                    traverse(parent1.getChildAt(i), item, entry);
                }
            }
        }
    }

    /**
     * Handles one WebView reply and always ends in flush, so a reply that is empty or fails to
     * parse still counts as answered and can release the pending delivery.
     */
    @Override
    public boolean handleMessage(Message msg) {
        --loadingCount;
        WebView webView = (WebView)msg.obj;
        String info = msg.getData().getString("web_info");
        PageParser parser = new PageParser(webView, scanAll);
        PageResult pageResult = null;
        if (!TextUtils.isEmpty(info)){
            try{
                // The screen width is measured once and shared; with no context it stays 0 and is
                // measured again on the next message.
                if (PageParser.screenWidth == 0){
                    Context context = Analytics.getContext();
                    int widthPixels;
                    if (context != null){
                        DisplayMetrics metrics = new DisplayMetrics();
                        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
                        if (Build.VERSION.SDK_INT >= 17){
                            display.getRealMetrics(metrics);
                        } else {
                            display.getMetrics(metrics);
                        }
                        widthPixels = metrics.widthPixels;
                    } else {
                        widthPixels = 0;
                    }
                    PageParser.screenWidth = widthPixels;
                }
                parser.webView.getLocationInWindow(parser.location);
                // the payload arrives as a quoted, escaped script string
                String json = info.substring(1, info.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
                // After stripping the outer quotes and unescaping, a reply such as
                // "{\"page\":\"p\"}", including its outer quotes, becomes {"page":"p"}.
                JSONObject object = new JSONObject(json);
                pageResult = new PageResult();
                String page = object.optString("page");
                pageResult.page = page;
                JSONArray array = object.optJSONArray("info");
                List<PageResult.Element> elements = new ArrayList<>();
                // The first message for a page with a known screen width fixes its scale; later
                // frames of that page reuse it.
                if (PageParser.scaleCache.get(page) != null){
                    parser.scale = PageParser.scaleCache.get(page).doubleValue();
                } else {
                    // smallest ratio of screen width to frame width, cached per page
                    for (int i = 0; i < array.length(); i++){
                        int frameWidth = array.optJSONObject(i).optJSONObject("frame").optInt("width");
                        // e.g. a screen width of 1080 with frames 360 and 540 wide gives ratios
                        // 3.0 and 2.0, so the scale ends at 2.0.
                        double ratio = (double) PageParser.screenWidth / frameWidth;
                        double scale = parser.scale;
                        if (scale == 0.0){
                            parser.scale = ratio;
                        } else {
                            parser.scale = Math.min(ratio, scale);
                        }
                    }
                    // With a screen width of 0 nothing is cached, so the next message for that
                    // page recomputes the scale.
                    if (PageParser.screenWidth != 0){
                        PageParser.scaleCache.put(page, parser.scale);
                    }
                }
                for (int i = 0; i < array.length(); i++){
                    elements.add(parser.parseElement(array.optJSONObject(i)));
                }
                pageResult.elements = elements;
            }catch (JSONException | NullPointerException e){
                AppLog.log("", e);
                pageResult = null;
            }
        }
        if (pageResult != null){
            int[] location = new int[2];
            webView.getLocationInWindow(location);
            pageResult.bounds = new PageResult.Bounds(location[0], location[1], webView.getWidth(), webView.getHeight());
            WindowConfig config = WindowHelper.getConfig(webView, !scanAll);
            pageResult.url = config != null ? config.url : "";
            // Results for a WebView whose key has no PageEntry are dropped.
            PageEntry screenEntry = pageMap.get(f_2.a(webView));
            if (screenEntry != null) {
                screenEntry.infos.add(pageResult);
            }
        }
        flush();
        return true;
    }

    /**
     * Delivers pageMap only when pending is set and no WebView reply is outstanding; otherwise it
     * does nothing.
     */
    public final void flush() {
        if (pending && loadingCount == 0) {
            // The listener must be a DomSender$a; any other ResultListener implementation throws
            // ClassCastException here.
            if (listener != null) {
                ((DomSender$a)listener).a(pageMap);
            }
            // pending is cleared even when there is no listener, so nothing more is delivered
            // until it is set again.
            pending = false;
        }
    }
}
