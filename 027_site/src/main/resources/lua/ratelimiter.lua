-- Sliding-window rate limit over a sorted set of request times.
-- KEYS[1]: the counter; ARGV: window start (ms), now (ms), requests allowed in the window, member.
-- Returns 1 when the request is let through (and recorded), 0 when the window is full.
local key = KEYS[1]
local windowStart = tonumber(ARGV[1])
local now = tonumber(ARGV[2])
local limit = tonumber(ARGV[3])
local member = ARGV[4]
redis.call('ZREMRANGEBYSCORE', key, '-inf', windowStart)
if redis.call('ZCARD', key) < limit then
    redis.call('ZADD', key, now, member)
    redis.call('PEXPIRE', key, now - windowStart)
    return 1
end
return 0
