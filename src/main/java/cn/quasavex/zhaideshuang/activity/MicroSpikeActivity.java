/*
 * Opens the seckill list page in the cloud mall view, titled 微秒杀.
 */
package cn.quasavex.zhaideshuang.activity;

/**
 * 微秒杀页面
 */
public class MicroSpikeActivity extends CloudMallActivity {
    {
        page = "controller=seckill&action=seckill_list";
        topic = "微秒杀";
    }
}
