/*
 * Runs as a notification listener that decides, for each posted notification, whether to remove it
 * and report it to the app. onNotificationPosted first maps notifications relayed by push proxy
 * packages back to the package named in their extras. It then keeps whitelisted packages, applies
 * per-package text rules, and for other packages counts marketing keywords from a
 * newline-separated list. Unwanted notifications go to forwardNotification, which cancels them and
 * broadcasts package, title and text within the app. onCreate registers a high-importance channel
 * and keeps the service in the foreground with an ongoing notification.
 */
package com.teldafen.banpush.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.service.notification.StatusBarNotification
import android.util.Log
import com.teldafen.banpush.MainActivity
import com.teldafen.banpush.R

class NotificationListenerService : android.service.notification.NotificationListenerService() {

    private var TAG = "Banpush"
    private val channelId = "Banpush"
    /**
     * ID of the ongoing foreground notification posted in onCreate.
     */
    private val notificationId = 456985

    override fun onNotificationRemoved(sbn: StatusBarNotification?) {
        super.onNotificationRemoved(sbn)
    }

    /**
     * Returning early keeps the notification, while falling through to the end with shouldDelete
     * true removes it. A non-whitelisted branch that does not return ends in forwardNotification;
     * pinduoduo only logs, so its notifications are always removed.
     */
    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        val extras = sbn?.notification?.extras
        var packageTitle = sbn?.packageName
        val notTitle = extras?.getString(Notification.EXTRA_TITLE)
        val notText = extras?.getString(Notification.EXTRA_TEXT)
        var modKeyword = false
        val shouldDelete: Boolean
        // Relay packages post on behalf of other apps, so the source package is read from an
        // extras key. If the key is missing, packageTitle becomes null, which is not in the
        // whitelist and falls through to the keyword branch.
        if (packageTitle == "com.xiaomi.xmsf") {
            packageTitle = extras?.getString("target_package")
        }
        if (packageTitle == "com.meizu.cloud") {
            packageTitle = extras?.getString("android.originalPackageName")
        }
        if (packageTitle == "com.oasisfeng.nevo") {
            packageTitle = extras?.getString("nevo.pkg")
        }

        // String templates render a null title or text as the literal "null", so a text-only
        // notification "Hi" yields "nullHi"; all text checks below run on this joined string.
        var titleAndText = "$notTitle$notText"

        // System notifications about apps drawing over others are removed here. "android" is also
        // whitelisted, so shouldDelete stays false below and such a notification is forwarded only
        // once.
        if (packageTitle == "android") {
            if (notTitle.containsText("displaying over other apps") || notTitle.containsText("上层显示内容")) {
                Log.i(TAG, "$packageTitle 触发关键词 上层显示内容")
                forwardNotification(sbn)
            }
        }

        if (packageTitle in whitelist) {
            shouldDelete = false
        } else {
            // From here on, any branch that does not return forwards the notification.
            shouldDelete = true
            Log.i(TAG, "$packageTitle 不在白名单")
            if (packageTitle == "com.xunmeng.pinduoduo") {
                if (hasNonDisplayableChar(titleAndText)) {
                    Log.i(TAG, "$packageTitle 触发关键词 Emoji表情")
                }
            } else if (packageTitle == "com.mipay.wallet") {
                // Wallet notifications are kept unless their text contains an emoji or another
                // character flagged by hasNonDisplayableChar.
                if (!hasNonDisplayableChar(titleAndText)) {
                    return
                }
            } else if (packageTitle == "com.taobao.idlefish") {
                if (titleAndText.contains("发来") && titleAndText.contains("消息")) {
                    return
                }
            } else if (packageTitle == "com.jingdong.app.mall") {
                // Mall notifications are kept unless they carry one of these three coupon or
                // membership phrases.
                if (!(titleAndText.contains("优惠券到账提醒") or
                    titleAndText.contains("优惠券过期提醒") or
                    titleAndText.contains("尊享PLUS会员特权"))
                ) {
                    return
                }
            } else if (packageTitle == "com.baidu.netdisk") {
                if (titleAndText.contains("正在下载") or titleAndText.contains("任务已完成")) {
                    return
                }
            } else if (packageTitle == "com.sankuai.meituan") {
                if (titleAndText.contains("已送达") or titleAndText.contains("已成功") or
                    titleAndText.contains("已接单") or titleAndText.contains("退款") or
                    titleAndText.contains("自取") or titleAndText.contains("取消")
                ) {
                    return
                }
            } else if (packageTitle == "com.jingdong.app.mall") {
                if (titleAndText.contains("配送") or titleAndText.contains("发货")) {
                    return
                }
            } else if (packageTitle == "com.icbc.im") {
                if (titleAndText.contains("工银信使")) {
                    return
                }
            } else if (packageTitle == "com.miui.voiceassist" || packageTitle == "com.android.thememanager") {
                if (titleAndText.contains("更新")) {
                    return
                }
            } else if (packageTitle == "com.xiaomi.hm.health") {
                if (titleAndText.contains("睡眠") || titleAndText.contains("蓝牙异常")) {
                    return
                }
            } else if (packageTitle == "com.netease.cloudmusic" || packageTitle == "com.tencent.qqmusic") {
                // Player controls use MediaStyle, whose template class name is stored under
                // EXTRA_TEMPLATE, so playback notifications are kept and other notifications from
                // these apps are removed.
                if (extras?.getString(Notification.EXTRA_TEMPLATE) == "android.app.Notification\$MediaStyle") {
                    return
                }
            } else if (packageTitle == "com.qiyi.video") {
                // Inverted test: video notifications are kept unless they mention 头条.
                if (!titleAndText.contains("头条")) {
                    return
                }
            } else if (packageTitle == "com.gotokeep.keep" || packageTitle == "com.xiaomi.vipaccount") {
                // Kept unless the text contains ">>".
                if (!titleAndText.contains(">>")) {
                    return
                }
            } else {
                // Counts matches over the keyword list plus three word pairs. A keyword listed
                // twice, such as 1分钱, counts twice, but only whether the count is zero decides the
                // outcome.
                var intThisKeyword = 0
                keywordsInner.forEach {
                    if (titleAndText.indexOfText(it) != -1) {
                        intThisKeyword++
                        Log.i(TAG, "触发关键词 $it")
                    }
                }
                if (titleAndText.indexOfText("满") > -1 && titleAndText.indexOfText("减") != -1) {
                    intThisKeyword++
                }
                // "不要" contains "要", so this pair matches exactly when "不要" is present.
                if (titleAndText.indexOfText("要") != -1 && titleAndText.indexOfText("不要") != -1) {
                    intThisKeyword++
                }
                if (titleAndText.indexOfText("立减") != -1 && titleAndText.indexOfText("元") != -1) {
                    intThisKeyword++
                }
                // Zero matches keeps the notification; one or more removes it.
                if (intThisKeyword != 0) {
                    modKeyword = true
                } else {
                    Log.i(TAG, "共触发次数 $intThisKeyword")
                }
                if (!modKeyword) {
                    return
                }
                Log.i(TAG, "$packageTitle 营销关键词判断存在")
            }
        }
        if (shouldDelete) {
            forwardNotification(sbn)
        }
    }

    /**
     * Resolves package, title and text itself, so it can take any StatusBarNotification, as the
     * overlay check does. The notification is cancelled only if it has a title or a text, but the
     * broadcast is sent either way.
     */
    fun forwardNotification(sbn: StatusBarNotification?) {
        val extras = sbn?.notification?.extras
        var packageTitle = sbn?.packageName
        if (packageTitle == "com.xiaomi.xmsf") {
            packageTitle = extras?.getString("target_package")
        }
        if (packageTitle == "com.meizu.cloud") {
            packageTitle = extras?.getString("android.originalPackageName")
        }
        if (packageTitle == "com.oasisfeng.nevo") {
            packageTitle = extras?.getString("nevo.pkg")
        }
        val notTitle = extras?.getString(Notification.EXTRA_TITLE)
        val notText = extras?.getString(Notification.EXTRA_TEXT)

        if (notTitle != null || notText != null) {
            cancelNotification(sbn?.key)
            Log.i(TAG, "$extras")
            Log.i(TAG, "移除了 $packageTitle 的消息")
        }
        val bIntent = Intent()
        bIntent.action = "com.teldafen.banpush.NLSCONTROL"
        // setPackage limits delivery to receivers inside this app.
        bIntent.setPackage(applicationContext.packageName)
        // The payload joins package, title and text with ##, for example
        // com.example.app##Sale##50% off; a null part appears as "null".
        bIntent.putExtra("add", "$packageTitle##$notTitle##$notText")
        applicationContext.sendBroadcast(bIntent)
    }

    // 检查字符串是否含有常规可显示范围之外的字符（如Emoji的代理项）
    fun hasNonDisplayableChar(source: String): Boolean {
        // An empty string has no indices and returns false.
        for (index in source.indices) {
            // 低于第一个可显示的字符，一般为空格
            if (source[index] == 0.toChar() || source[index] == '\t' || source[index] == '\n' || source[index] == '\r') {
                continue
            } else if (32.toChar() > source[index] || source[index] > 55295.toChar()) {
                if ((57344.toChar()) > source[index] || source[index] > 65533.toChar()) {
                    // A Char never exceeds 65535, so toInt() is always below 65536 and every char
                    // reaching this test returns true. An emoji such as 😀 is a surrogate pair
                    // whose first char is 55357, so it returns true.
                    if (65536 > source[index].toInt() || source[index].toInt() > 1114111) {
                        return true
                    } else {
                        continue
                    }
                } else {
                    continue
                }
            } else {
                continue
            }
        }

        return false
    }

    // 营销关键词
    private val keywords = "好友申请\n" +
            "耗电异常\n" +
            "告别传统\n" +
            "告诉你\n" +
            "免费送\n" +
            "喜欢的宝贝\n" +
            "签到提醒\n" +
            "你喜欢的\n" +
            "宝贝感兴趣\n" +
            "红包\n" +
            "1分钱\n" +
            "优惠券到账提醒\n" +
            "优惠券过期提醒\n" +
            "尊享PLUS会员特权\n" +
            "超级补贴\n" +
            "联合会员\n" +
            "京东延保\n" +
            "速点手慢无\n" +
            "能量\n" +
            "券即将到期\n" +
            "亲情号\n" +
            "相互宝\n" +
            "蚂蚁庄园\n" +
            "蚂蚁森林\n" +
            "原厂直供\n" +
            "超级上新\n" +
            "热卖\n" +
            "免费拿\n" +
            "值哭了\n" +
            "特权待领取\n" +
            "机会待赢取\n" +
            "收菜提醒\n" +
            "免息\n" +
            "9块9包邮\n" +
            "想买\n" +
            "快来看看\n" +
            "确实不错\n" +
            "立即参与\n" +
            "降价啦\n" +
            "为你推荐\n" +
            "秒杀\n" +
            "直降\n" +
            "快戳\n" +
            "众筹\n" +
            "内部专享\n" +
            "看直播抢\n" +
            "特价\n" +
            "闪降\n" +
            "美食推荐\n" +
            "去试试>>\n" +
            "折起\n" +
            "抢购\n" +
            "抽奖\n" +
            "消暑补贴\n" +
            "权益金\n" +
            "周周可抢\n" +
            "活动\n" +
            "头条\n" +
            "直播\n" +
            "特惠\n" +
            "小秘籍\n" +
            "等你拿\n" +
            "低至\n" +
            "等你来拿\n" +
            "积分将过期\n" +
            "1分钱\n" +
            "最高可\n" +
            "福利\n" +
            "免费体验>\n" +
            "买一送一\n" +
            "签到还有现金红包拿\n" +
            "学车费用降价\n" +
            "新用户专享\n" +
            "活动邀请\n" +
            "立即查看👉\n" +
            "网红\n" +
            "好物\n" +
            "火爆\n" +
            "抢先上手\n" +
            "你关注的\n" +
            "福利升级\n" +
            "以旧换新\n" +
            "奖励升级\n" +
            "可以卖给我吗\n" +
            "【红包提醒】\n" +
            "【免费福利】\n" +
            "积分未领取\n" +
            "红包福利\n" +
            "滴水贷\n" +
            "专享福利\n" +
            "专属补贴\n" +
            "今日推荐\n" +
            "超值优惠\n" +
            "1元购\n" +
            "福利快过期\n" +
            "速戳 >>\n" +
            "限时抢购\n" +
            "最高优惠\n" +
            "今日热点\n" +
            "商品精选\n" +
            "爆款\n" +
            "理财\n" +
            "24小时有效，请尽快处理\n" +
            "浪花\n" +
            "你看书我买单>>\n" +
            "省钱速报\n" +
            "立减优惠\n" +
            "失效预警\n" +
            "快来试试吧>\n" +
            "每天领取\n" +
            "立即抢👉\n" +
            "抢疯了\n" +
            "抢疯啦\n" +
            "【过期提醒】\n" +
            "购物补贴已生效\n" +
            "尾号**\n" +
            "【手慢无】\n" +
            "滴滴亲亲卡\n" +
            "免费领取最高价值\n" +
            "到手价只要\n" +
            "只在今天，快抢\n" +
            "隐藏功能\n" +
            "优惠券领取通知\n" +
            "突发\n" +
            "优惠券已到账\n" +
            "戳>>\n" +
            "【小美果园】\n" +
            "戳此查看>>"

    /**
     * Must stay declared after keywords, because property initializers run in declaration order.
     * keywords must not end with or contain an empty line: split would then yield an empty
     * keyword, whose indexOf is 0 and would match every notification.
     */
    private val keywordsInner = keywords.split("\n")

    // 通知包名白名单
    private val whitelistText =
        "com.android.providers.downloads.ui\n" +
                "com.tencent.mobileqq\n" +
                "com.tencent.mm\n" +
                "android\n" +
                "com.alibaba.android.rimet\n" +
                "com.xiaomi.channel\n" +
                "com.android.mms\n" +
                "com.huanchengfly.tieba.post\n" +
                "com.omarea.vtools\n" +
                "com.ss.android.lark\n" +
                "com.larksuite.meeting.cn\n" +
                "com.tencent.tim\n" +
                "com.digibites.accubattery\n" +
                "com.ruguoapp.jike"
    /**
     * Exact-match list, also declared after its source text; a package must equal an entry to skip
     * all filtering.
     */
    private val whitelist = whitelistText.split("\n")

    // 在字符串中查找，字符串为null时返回-1，查找内容为null时返回0
    fun String?.indexOfText(string: String?): Int {
        return if (this == null) {
            -1
        } else if (string == null) {
            0
        } else {
            this.indexOf(string)
        }
    }
    /**
     * Follows indexOfText: a null receiver gives false, and a null argument gives true.
     */
    fun String?.containsText(string: String?): Boolean {
        return this.indexOfText(string) != -1
    }

    override fun onCreate() {
        Log.i(TAG, "Service is Create")
        Log.i(TAG, "Add keywords ${keywordsInner.size.toString()}")

        val context = this.applicationContext
        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created before the builder uses channelId, so the notification posted by
        // startForeground has a registered channel.
        val notificationChannel = NotificationChannel(channelId, "Banpush", NotificationManager.IMPORTANCE_HIGH)
        notificationManager.createNotificationChannel(notificationChannel)

        val intent = Intent(context, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = Notification.Builder(context, channelId).setContentIntent(pendingIntent)
        val notification = builder
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.mipmap.arg)
            .setContentText(getString(R.string.noti_text))
            .setContentTitle(getString(R.string.noti_title))
            .build()
        // FLAG_NO_CLEAR and FLAG_ONGOING_EVENT stop the user from clearing the foreground
        // notification.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR or Notification.FLAG_ONGOING_EVENT
        // Posts the notification under notificationId and keeps the listener running as a
        // foreground service.
        startForeground(notificationId, notification)

        super.onCreate()
    }
}
