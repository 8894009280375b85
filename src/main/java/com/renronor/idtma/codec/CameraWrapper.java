package com.renronor.idtma.codec;

public class CameraWrapper {

    public interface CamOpenOverCallback {
        void cameraHasOpened();
    }
}
