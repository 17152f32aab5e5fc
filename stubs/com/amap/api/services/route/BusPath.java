// Stand-in for AMap's search service (not to be had here): one way from start to end.
package com.amap.api.services.route;

import java.util.List;

public class BusPath {
    private final List<BusStep> steps;
    private final float cost;
    private final long duration;
    private final float walkDistance;

    public BusPath(List<BusStep> steps, float cost, long duration, float walkDistance) {
        this.steps = steps;
        this.cost = cost;
        this.duration = duration;
        this.walkDistance = walkDistance;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public float getCost() {
        return cost;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }

    public float getWalkDistance() {
        return walkDistance;
    }
}
