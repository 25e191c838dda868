package com.prisario.photoeditor.view.editor.frame;

import com.prisario.photoeditor.entity.FrameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups in the frame catalogue.
 */
public final class FrameUtils {

    private FrameUtils() {
    }

    /** The frames of a type, in catalogue order. */
    public static List<FrameBean.Frame> getFramesByType(FrameBean frameBean, String type) {
        List<FrameBean.Frame> frames = new ArrayList<>();
        for (FrameBean.Frame frame : frameBean.getFrames()) {
            if (type.equals(frame.getType())) frames.add(frame);
        }
        return frames;
    }

    /** The index in the type list of the frame's type; -1 for no frame or an unknown type. */
    public static int getTypeIndex(FrameBean frameBean, FrameBean.Frame frame) {
        if (frame == null || frameBean == null) return -1;
        for (int i = 0; i < frameBean.getTypes().size(); i++) {
            if (frameBean.getTypes().get(i).getType().equals(frame.getType())) return i;
        }
        return -1;
    }

    /** A frame shipped with the app: nothing to download. */
    public static boolean isBuiltIn(FrameBean.Frame frame) {
        return frame.getSavePath() == null;
    }
}
