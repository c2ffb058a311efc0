/*
 * Holds the repository given at construction, together with a PendingState that starts as a new
 * instance for each holder.
 */
package com.vungle.warren;

import com.vungle.warren.utility.JobRunner;

import state.PendingState;
import storage.DatabaseRepository;

public final class RepositoryHolder {
    public final DatabaseRepository repository;
    /**
     * The field is not final, so it can be replaced after construction.
     */
    public PendingState pending = new PendingState();

    public RepositoryHolder(DatabaseRepository repository, JobRunner jobRunner) {
        this.repository = repository;
    }
}
