/*
 * Base class for server requests. Subclasses keep the context, service and delegate given at
 * construction. They do their network work in execute, which LorsaviaService calls on a background
 * thread. They store the results in onSuccess, which runs on the main thread before the delegate
 * is told.
 */
package com.lorsavia.android.FuelSports.service.command;

import android.content.Context;

import com.lorsavia.android.FuelSports.service.BaseDelegate;
import com.lorsavia.android.FuelSports.service.LorsaviaService;

/**
 * A request to the magazine server, run by LorsaviaService.
 */
public abstract class ServiceCommand {

    protected final Context context;
    protected final LorsaviaService service;
    /**
     * May be null, in which case LorsaviaService reports the outcome to nobody.
     */
    private final BaseDelegate delegate;

    protected ServiceCommand(Context context, LorsaviaService service, BaseDelegate delegate) {
        this.context = context;
        this.service = service;
        this.delegate = delegate;
    }

    public String getName() {
        // The simple class name identifies the command in log lines.
        return getClass().getSimpleName();
    }

    public BaseDelegate getDelegate() {
        return delegate;
    }

    /**
     * Talks to the server; runs off the main thread. Throws when the request failed.
     */
    public abstract void execute() throws Exception;

    /**
     * Takes in the result of a successful execute, on the main thread before the delegate hears
     * of it.
     */
    public abstract void onSuccess();
}
