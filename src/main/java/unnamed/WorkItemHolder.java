/*
 * Holds a JobEngine together with a JobWorkItem in final fields and has no other behavior.
 */
package unnamed;

import android.app.job.JobWorkItem;

public final class WorkItemHolder {
    public final JobEngine job;
    public final JobWorkItem workItem;

    public WorkItemHolder(JobEngine jobEngine, JobWorkItem jobWorkItem){
        this.job = jobEngine;
        this.workItem = jobWorkItem;
    }
}
