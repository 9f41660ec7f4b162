package L

/** The permission requester of API 31 and above: the same request. */
typealias d_2 = A2.A_2
