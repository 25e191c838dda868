package feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.lb.library.Callbacks;
import com.lb.library.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the maker's feedback library (not available): collects the text, the chosen tags
 * and image attachments, and sends them as an e-mail through the system's share sheet
 * (ACTION_SEND or ACTION_SEND_MULTIPLE with EXTRA_EMAIL, EXTRA_SUBJECT, EXTRA_TEXT and
 * EXTRA_STREAM). Images are picked with ACTION_GET_CONTENT; they are copied into the app's cache
 * and handed to the mail app through the app's FileProvider.
 */
public class FeedbackManager {

    private static final int REQUEST_IMAGE = 0x3e1;
    private static final int REQUEST_SEND = 0x3e2;

    private final Activity activity;
    private final ArrayList<Uri> attachments = new ArrayList<>();
    private final List<String> tags = new ArrayList<>();
    private String appName;
    private String appVersion;
    private String fileProvider;
    private String email;
    private String content;

    public FeedbackManager(Activity activity) {
        this.activity = activity;
    }

    public FeedbackManager setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public FeedbackManager setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /** Authority of the app's FileProvider, for attachments the app itself holds. */
    public FeedbackManager setFileProvider(String fileProvider) {
        this.fileProvider = fileProvider;
        return this;
    }

    public FeedbackManager setEmail(String email) {
        this.email = email;
        return this;
    }

    public List<Uri> getAttachments() {
        return attachments;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void selectImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    public void send() {
        StringBuilder text = new StringBuilder();
        if (!tags.isEmpty()) {
            text.append(tags).append('\n');
        }
        text.append(content == null ? "" : content);
        Intent intent = new Intent(attachments.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.setType(attachments.isEmpty() ? "message/rfc822" : "image/*");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " " + appVersion);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        ArrayList<Uri> streams = new ArrayList<>();
        for (int i = 0; i < attachments.size(); i++) {
            Uri shared = share(attachments.get(i), i);
            if (shared != null) {
                streams.add(shared);
            }
        }
        if (streams.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, streams.get(0));
        } else if (streams.size() > 1) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(intent, appName), REQUEST_SEND);
    }

    /** A copy of the picked image in the app's cache, as the FileProvider serves it; null if unreadable. */
    private Uri share(Uri picked, int index) {
        File file = new File(activity.getCacheDir(), "feedback/attachment_" + index + ".jpg");
        file.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = activity.getContentResolver().openInputStream(picked);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return FileProvider.getUriForFile(activity, fileProvider, file);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }
    }

    /** A picked image goes to callback; true when the result was the image pick's. */
    public boolean handleImageResult(int requestCode, int resultCode, Intent data, Callbacks.Callback callback) {
        if (requestCode != REQUEST_IMAGE) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            callback.onResult(data.getData());
        }
        return true;
    }

    /** True when the result is the return from sending. */
    public boolean handleCompletedResult(int requestCode, int resultCode, Intent data) {
        return requestCode == REQUEST_SEND;
    }
}
