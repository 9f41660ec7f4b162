// Stand-in for Connect SDK's DLNAService (README: stubs): a service kind the worker registers by name.
package com.connectsdk.service;

public class DLNAService extends DeviceService {
}
