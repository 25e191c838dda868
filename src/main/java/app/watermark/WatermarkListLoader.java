/*
 * Locates the watermark list XML and parses it into groups of watermark entries. The parser acts
 * on start tags in document order. A root tag may replace the base server URL and sets the
 * thumbnail and zip prefixes. Each group tag starts a new group that is appended to the result.
 * Each later watermark tag is added to the most recent group. Test mode switches both the remote
 * URL and the local path.
 */
package app.watermark;

import android.util.Xml;

import com.prisario.camera.watermark.WatermarkGroup;
import com.prisario.camera.watermark.WaterMarkInfo;
import com.prisario.photoeditor.model.download.DownloadPaths;
import com.lb.library.LogUtil;
import com.lb.library.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import update.ListLoader;

public class WatermarkListLoader extends ListLoader {

    @Override
    protected String getAssetPath() {
        return "watermark/camera_native_pro_watermark_version_v1.xml";
    }

    @Override
    protected String getRemoteUrl(boolean test) {
        return test ? "http://203.0.113.10:9090/files/camera_watermark/camera_native_pro_watermark_version_v1.xml" : "https://assets.example/watermark/camera_native_pro_watermark_version_v1.xml";
    }

    @Override
    protected String getLocalPath(boolean test) {
        // Test and release copies live in separate folders, so one never overwrites the other.
        if (test) {
            return FileUtil.getStorageRoot() + "watermark_test/camera_native_pro_watermark_version_v1.xml";
        }
        
        
        return FileUtil.getStorageRoot() + "watermark/camera_native_pro_watermark_version_v1.xml";
    }

    /**
     * Returns the same base in either mode; a server attribute on the root tag can still replace
     * it during parsing.
     */
    private String getBaseUrl() {
        if (LogUtil.testServer) {
            return DownloadPaths.BASE_URL + "watermark/";
        }
        return DownloadPaths.BASE_URL + "watermark/";
    }

    @Override
    protected List parseList(InputStream inputStream) throws IOException, XmlPullParserException {
        // The list holds only WatermarkGroup objects; each watermark is stored inside its group.
        ArrayList list = new ArrayList();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "utf-8");
        int eventType = parser.getEventType();
        String baseUrl = getBaseUrl();
        // Both prefixes are set from the root tag, so parsing assumes the root tag comes before
        // any watermark.
        String thumbUrlPrefix = null;
        String zipUrlPrefix = null;
        WaterMarkInfo waterMarkInfo = null;
        WatermarkGroup group = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("root".equals(name)) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String attributeName = parser.getAttributeName(i);
                        String attributeValue = parser.getAttributeValue(i);
                        // A server attribute overrides the default base; if several are present,
                        // the last one wins.
                        if ("server".equals(attributeName) && attributeValue != null) {
                            baseUrl = attributeValue;
                        }
                    }
                    thumbUrlPrefix = baseUrl + "image/thumb";
                    zipUrlPrefix = baseUrl + "zip/mark";
                } else if ("group".equals(name)) {
                    // The group is added to the list right away, before any watermark is parsed,
                    // so later watermarks fill it in place.
                    group = new WatermarkGroup();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String attributeName = parser.getAttributeName(i);
                        String attributeValue = parser.getAttributeValue(i);
                        if ("name".equals(attributeName)) {
                            group.setName(attributeValue);
                        } else if ("type".equals(attributeName)) {
                            group.setType(attributeValue);
                        }
                    }
                    list.add(group);
                } else if ("watermark".equals(name)) {
                    // A watermark outside of any group is skipped
                    if (group != null) {
                        waterMarkInfo = new WaterMarkInfo();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            String attributeName = parser.getAttributeName(i);
                            String attributeValue = parser.getAttributeValue(i);
                            if ("id".equals(attributeName)) {
                                // Example: with base B/ and id 7, the thumbnail is B/image/thumb7
                                // and the download is B/zip/mark7.zip.
                                waterMarkInfo.setThumbUrl(thumbUrlPrefix + attributeValue);
                                waterMarkInfo.setDownloadUrl(zipUrlPrefix + attributeValue + ".zip");
                                waterMarkInfo.setId(attributeValue);
                            } else if ("format".equals(attributeName)) {
                                // Only the presence of a format attribute matters; its value is
                                // ignored.
                                waterMarkInfo.setHasFormat(true);
                            }
                        }
                        // Goes into the latest group opened, because end tags are not tracked.
                        group.addWaterMark(waterMarkInfo);
                    }
                }
            }
            // Text, end tags and other events are passed over; only start tags are acted on.
            eventType = parser.next();
        }
        return list;
    }
}
