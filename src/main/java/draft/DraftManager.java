package draft;

import com.lb.library.FileUtil;
import com.lb.library.IoUtils;
import com.prisario.photoeditor.model.draft.DraftEntity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import event.DraftUpdateEvent;
import helper.FolderPaths;
import utils.JsonUtils;

/**
 * The list of saved drafts. Each draft is a folder under "Draft_New" holding its pictures and its
 * config; the list of drafts (their {@link DraftEntity}) is kept in the index file
 * {@value #INDEX_FILE} of that folder. Every change is announced with a {@link DraftUpdateEvent}.
 */
public final class DraftManager {

    public static final String FOLDER = "Draft_New";
    public static final String INDEX_FILE = "drafts.json";

    private DraftManager() {
    }

    /** The drafts whose folder still exists, the last edited first. */
    public static synchronized List<DraftEntity> getDrafts() {
        List<DraftEntity> drafts = new ArrayList<>();
        for (DraftEntity draft : read()) {
            if (draft.getPath() != null && new File(draft.getPath()).isDirectory()) {
                drafts.add(draft);
            }
        }
        Collections.sort(drafts, new Comparator<DraftEntity>() {
            @Override
            public int compare(DraftEntity o1, DraftEntity o2) {
                return Long.compare(o2.getUpdateTime(), o1.getUpdateTime());
            }
        });
        return drafts;
    }

    /** Adds a new draft to the list, or replaces the one of the same folder. */
    public static synchronized void saveDraft(DraftEntity draft) {
        List<DraftEntity> drafts = read();
        drafts.remove(draft);
        drafts.add(draft);
        write(drafts);
    }

    /** Records the new state (update time, cover...) of a draft saved again. */
    public static synchronized void updateDraft(DraftEntity draft) {
        saveDraft(draft);
    }

    /** Removes a draft from the list and, with deleteFiles, its folder. */
    public static synchronized void deleteDraft(DraftEntity draft, boolean deleteFiles) {
        List<DraftEntity> drafts = read();
        drafts.remove(draft);
        if (deleteFiles && draft.getPath() != null) {
            FileUtil.delete(new File(draft.getPath()));
        }
        write(drafts);
    }

    /** Removes the drafts and their folders. */
    public static synchronized void delete(Collection<DraftEntity> selection) {
        List<DraftEntity> drafts = read();
        for (DraftEntity draft : new ArrayList<>(selection)) {
            drafts.remove(draft);
            if (draft.getPath() != null) {
                FileUtil.delete(new File(draft.getPath()));
            }
        }
        write(drafts);
    }

    private static File indexFile() {
        return new File(FolderPaths.getFolderPath(FOLDER), INDEX_FILE);
    }

    private static List<DraftEntity> read() {
        try {
            DraftIndex index = JsonUtils.fromJson(IoUtils.readString(indexFile()), DraftIndex.class);
            if (index != null && index.drafts != null) {
                return index.drafts;
            }
        } catch (IllegalArgumentException e) {
            // An unreadable index lists no drafts; the next save writes a new one.
        }
        return new ArrayList<>();
    }

    private static void write(List<DraftEntity> drafts) {
        DraftIndex index = new DraftIndex();
        index.drafts = drafts;
        IoUtils.writeString(JsonUtils.toJson(index), indexFile());
        EventBus.getDefault().post(new DraftUpdateEvent(true));
    }

    /** The index file's content. */
    static class DraftIndex {
        List<DraftEntity> drafts;
    }
}
