package com.lorsavia.android.FuelSports.service;

import com.lorsavia.android.FuelSports.service.command.ServiceCommand;

/**
 * Receives the result of each command that LorsaviaService has run, on the main thread.
 */
public interface BaseDelegate {

    /**
     * @param error null when the command succeeded, else why it failed
     */
    void onCommandFinished(ServiceCommand command, Exception error);
}
