// Stand-in for the redis module's RedisDataOperation, on a real Redis server through Jedis.
package org.zenritec.redis;

import java.time.Duration;

import redis.clients.jedis.UnifiedJedis;

public class RedisDataOperation {

    private final UnifiedJedis jedis;

    public RedisDataOperation(UnifiedJedis jedis) {
        this.jedis = jedis;
    }

    public Object get(String key) {
        return jedis.get(key);
    }

    public Object getAndDelete(String key) {
        return jedis.getDel(key);
    }

    public void setEx(String key, Object value, Duration timeout) {
        jedis.setex(key, timeout.getSeconds(), String.valueOf(value));
    }
}
