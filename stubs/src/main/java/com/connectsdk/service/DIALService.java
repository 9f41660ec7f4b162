// Stand-in for Connect SDK's DIALService (README: stubs): a service kind the worker registers by name.
package com.connectsdk.service;

public class DIALService extends DeviceService {
}
