package com.valsalio.didi.main.im.message

import androidx.lifecycle.ViewModel

/**
 * View model of a chat screen. The start code only passes it through (history processing builds
 * one with the no-arg constructor); the chat screen's members come with the chat screen.
 */
class MessageViewModel : ViewModel()
