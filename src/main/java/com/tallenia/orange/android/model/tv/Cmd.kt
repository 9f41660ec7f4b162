package com.tallenia.orange.android.model.tv

/** One key waiting in the worker's buffer. */
class Cmd(val cmd: Command)
