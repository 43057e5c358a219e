/*
 * Describes one water animation step: either an addition method and particle count tagged with a
 * queue id, or a clear when the method is ACTION_CLEAR.
 */
package com.braneren.hydro.models.requests;

public class WaterAnimationStepRequest {

    public static final int ACTION_CLEAR = -1;

    private final int additionMethod;
    private final int particleCount;
    private final long queueId;

    public WaterAnimationStepRequest(int methodFlag, int particleCount, long queueId) {

        this.additionMethod = methodFlag;
        this.particleCount = particleCount;
        this.queueId = queueId;
    }

    /** Getters & Setters **/

    public int getAdditionMethod() {
        return additionMethod;
    }

    public int getParticleCount() {
        return particleCount;
    }

    public boolean isAddition() {
        return additionMethod != ACTION_CLEAR;
    }

    /**
     * The parameter shadows the field. Null never matches; otherwise the Long is unboxed and
     * compared, so 7 matches a request built with queue id 7.
     */
    public boolean matchesQueueId(Long queueId) {
        return queueId != null && queueId == this.queueId;
    }
}
