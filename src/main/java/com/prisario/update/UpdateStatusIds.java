package com.prisario.update;

public abstract class UpdateStatusIds {
    /**
     * Literal ids go stale if the generated resource numbering changes.
     */
    public static final int updateTitleRes = 2131298140;
    public static final int updateDownloadingRes = 2131298141;
    public static final int updateInstalledRes = 2131298142;
    public static final int updateFailedRes = 2131298143;
}
