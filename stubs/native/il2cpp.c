/* 替身：游戏的 libil2cpp.so；.bss 后的匿名映射 +0x28130 起是 4 字节指针链，沿 JoystickView 的偏移到玩家 x、y、z */
#include <stdint.h>
#include <sys/mman.h>
#include <unistd.h>

static char bss[0x50000];
float *il2cpp_player;

__attribute__((constructor)) static void setup(void) {
    static const uint32_t offsets[] = {0x390, 0x240, 0x480, 0x6D8, 0x2F0, 0x4F4};
    uintptr_t page = sysconf(_SC_PAGESIZE);
    char *b = mmap((void *)0x10000000, 0x6000, PROT_READ | PROT_WRITE, MAP_PRIVATE | MAP_ANONYMOUS, -1, 0);
    uint32_t *at = (uint32_t *)((((uintptr_t)bss + page - 1) & ~(page - 1)) + 0x28130);
    for (int i = 0; i < 6; i++) {
        *at = (uintptr_t)b + i * 0x1000;
        at = (uint32_t *)(b + i * 0x1000 + offsets[i]);
    }
    il2cpp_player = (float *)at;
    il2cpp_player[0] = 10, il2cpp_player[1] = 5, il2cpp_player[2] = 20;
}
