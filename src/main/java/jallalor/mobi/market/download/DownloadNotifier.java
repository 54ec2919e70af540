package jallalor.mobi.market.download;

/**
 * The type of DownloadMarketService.notifier, which nothing sets or reads.
 */
class DownloadNotifier {
}
