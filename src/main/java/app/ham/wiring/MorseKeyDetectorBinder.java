/*
 * Binder that lets a locally bound client reach the MorseKeyDetectorService instance it was
 * created with, through the service field.
 */
package app.ham.wiring;

import android.os.Binder;

import com.zenlelio.ham.service.MorseKeyDetectorService;

public final class MorseKeyDetectorBinder extends Binder {
    public final MorseKeyDetectorService service;

    public MorseKeyDetectorBinder(MorseKeyDetectorService morseKeyDetectorService) {
        this.service = morseKeyDetectorService;
    }
}
