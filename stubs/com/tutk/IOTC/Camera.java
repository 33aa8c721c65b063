package com.tutk.IOTC;

/**
 * Stand-in for the TUTK IOTC camera class (com.tutk.IOTC.Camera). The app only names it as the
 * type of the camera that hands over IO-control data; no call is made on it.
 */
public class Camera {
}
