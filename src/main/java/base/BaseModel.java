/*
 * Holds the ActivityContext a model can use; ResponseEnvelope.attach calls setmax on every model
 * it builds from response data.
 */
package base;

import max.main.ActivityContext;

/**
 * Base of the JSON models. The context is not part of the JSON; models made from JSON get it
 * back through setmax.
 */
public class BaseModel {

    protected transient ActivityContext max;

    public BaseModel() {
    }

    public BaseModel(ActivityContext activityContext) {
        this.max = activityContext;
    }

    public void setmax(ActivityContext activityContext) {
        this.max = activityContext;
    }
}
