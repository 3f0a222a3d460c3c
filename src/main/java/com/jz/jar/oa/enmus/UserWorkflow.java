package com.jz.jar.oa.enmus;

/**
 * Codes of a workflow form: INFO_* are written to user_workflow_info.status, RESULT_* to its
 * result column.
 */
public enum UserWorkflow {
    INFO_WAIT(0),
    INFO_ING(1),
    INFO_FINISHED(2),
    /**
     * Shares code 1 with INFO_ING; the two go to different columns, so compare codes only within
     * one.
     */
    RESULT_PASS(1);

    private final Integer code;

    UserWorkflow(Integer code) {
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
