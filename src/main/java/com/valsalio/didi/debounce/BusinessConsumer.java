package com.valsalio.didi.debounce;

import java.util.function.Consumer;

/**
 * 消费者
 */
public interface BusinessConsumer<T> extends Consumer<T> {
}
